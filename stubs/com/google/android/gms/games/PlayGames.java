package com.google.android.gms.games;

import android.app.Activity;

/**
 * Stand-in for PlayGames: the clients of the games service.
 */
public final class PlayGames {

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(PlayGamesSdk.of(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(PlayGamesSdk.of(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(PlayGamesSdk.of(activity));
    }
}
