package games;

import tasks.Task;

/**
 * Stand-in for GamesSignInClient: signIn() always succeeds.
 */
public class SignInClient {
    private final GamesSdk service;

    SignInClient(GamesSdk service) {
        this.service = service;
    }

    public Task<SignInResult> isAuthenticated() {
        return Task.forResult(new SignInResult(service.signedIn));
    }

    public Task<SignInResult> signIn() {
        service.signedIn = true;
        return Task.forResult(new SignInResult(true));
    }
}
