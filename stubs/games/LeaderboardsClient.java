package games;

import android.content.Intent;

import common.ApiException;

import tasks.Task;

/**
 * Stand-in for LeaderboardsClient: keeps each leaderboard's best score; signed out, calls fail
 * with SIGN_IN_REQUIRED (4).
 */
public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARDS = "games.VIEW_LEADERBOARDS";

    private final GamesSdk service;

    LeaderboardsClient(GamesSdk service) {
        this.service = service;
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!service.signedIn) {
            return Task.forException(new ApiException(4));
        }
        return Task.forResult(new Intent(ACTION_VIEW_LEADERBOARDS));
    }

    public Task<Void> submitScore(String leaderboardId, long score) {
        if (!service.signedIn) {
            return Task.forException(new ApiException(4));
        }
        service.scores.merge(leaderboardId, score, Math::max);
        return Task.forResult(null);
    }

    /**
     * The best score submitted to the leaderboard, 0 when none.
     */
    public long getScore(String leaderboardId) {
        return service.scores.getOrDefault(leaderboardId, 0L);
    }
}
