/* Part of the backend stand-in (see Backend): the records commands. */
package stub.backend;

final class Records {
    private Records() {
    }

    static void register(final Backend b) {
    }
}
