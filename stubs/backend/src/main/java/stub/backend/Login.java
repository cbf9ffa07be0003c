/* Part of the backend stand-in (see Backend): the login commands. */
package stub.backend;

final class Login {
    private Login() {
    }

    static void register(final Backend b) {
    }
}
