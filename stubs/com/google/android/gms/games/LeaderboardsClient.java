package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for LeaderboardsClient: keeps each leaderboard's best score; signed out, calls fail
 * with SIGN_IN_REQUIRED (4).
 */
public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARDS = "games.VIEW_LEADERBOARDS";

    private final PlayGamesSdk service;

    LeaderboardsClient(PlayGamesSdk service) {
        this.service = service;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!service.signedIn) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARDS));
    }

    /**
     * Returns a Task where the library's submitScore returns void.
     */
    public Task<Void> submitScore(String leaderboardId, long score) {
        if (!service.signedIn) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        // Keeps the higher score; library leaderboards may rank lower scores as better.
        service.scores.merge(leaderboardId, score, Math::max);
        return Tasks.forResult(null);
    }

    /**
     * The best score submitted to the leaderboard, 0 when none.
     */
    public long getScore(String leaderboardId) {
        return service.scores.getOrDefault(leaderboardId, 0L);
    }
}
