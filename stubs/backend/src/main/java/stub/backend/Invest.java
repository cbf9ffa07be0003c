/* Part of the backend stand-in (see Backend): the invest commands. */
package stub.backend;

final class Invest {
    private Invest() {
    }

    static void register(final Backend b) {
    }
}
