package games;

/**
 * Stand-in for the games service's AuthenticationResult.
 */
public class SignInResult {
    private final boolean authenticated;

    SignInResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
