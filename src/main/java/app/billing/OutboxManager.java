package app.billing;

import app.game.BoardListener;
import app.grid.GameMode;

import android.app.Activity;

import java.util.EnumMap;

/**
 * The launcher's BoardListener: scores go out through GamesHelper, which keeps what it cannot send
 * in the ScoreStore until a later sign-in. Each mode's leaderboard id is the mode's name.
 */
public class OutboxManager implements BoardListener {
    /**
     * Scores leave only through this helper; leaderboards are looked up in the map built below.
     */
    private final GamesHelper gamesHelper;

    public OutboxManager(Activity activity) {
        // Every mode gets an entry, so renaming a GameMode constant also renames its leaderboard
        // id.
        EnumMap<GameMode,String> leaderboardIds = new EnumMap<>(GameMode.class);
        for (GameMode gameMode : GameMode.values()) {
            leaderboardIds.put(gameMode, gameMode.name());
        }
        gamesHelper = new GamesHelper(activity, new ScoreStore(activity), leaderboardIds);
    }

    @Override
    public void onScored(GameMode gameMode, int score) {
        gamesHelper.submitScore(gameMode, score);
    }

    /**
     * Signs in, then shows the leaderboards.
     */
    @Override
    public void showLeaderboards() {
        // The method is passed, not called, so the leaderboards open only after the sign-in check.
        gamesHelper.checkSignIn(gamesHelper::showLeaderboards);
    }

    /**
     * Writes the pending scores and achievements to storage.
     */
    public void release() {
        gamesHelper.flushPending();
    }
}
