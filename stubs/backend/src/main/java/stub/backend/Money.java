/* Part of the backend stand-in (see Backend): the money commands. */
package stub.backend;

final class Money {
    private Money() {
    }

    static void register(final Backend b) {
    }
}
