/* Part of the backend stand-in (see Backend): the shop commands. */
package stub.backend;

final class Shop {
    private Shop() {
    }

    static void register(final Backend b) {
    }
}
