package games;

import android.app.Activity;

/**
 * Stand-in for PlayGames: the clients of the games service.
 */
public final class GamesApi {

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(GamesSdk.of(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(GamesSdk.of(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(GamesSdk.of(activity));
    }
}
