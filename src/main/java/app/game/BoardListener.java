package app.game;

import app.grid.GameMode;

/**
 * Receives score updates per game mode, and shows the leaderboards.
 */
public interface BoardListener {

    void onScored(GameMode gameMode, int score);

    void showLeaderboards();

}
