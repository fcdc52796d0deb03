package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for GamesSignInClient: signIn() always succeeds.
 */
public class GamesSignInClient {
    private final PlayGamesSdk service;

    GamesSignInClient(PlayGamesSdk service) {
        this.service = service;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(service.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // Signs in with no prompt and no failure, unlike the library.
        service.signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
