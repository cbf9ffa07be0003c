/* Part of the backend stand-in (see Backend): the forum commands. */
package stub.backend;

final class Forum {
    private Forum() {
    }

    static void register(final Backend b) {
    }
}
