package app.game;

import app.grid.GameMode;

/**
 * Receives score updates per game mode and the end of a game.
 */
public interface BoardListener {

    void onScored(GameMode gameMode, int score);

    void onEnd();

}
