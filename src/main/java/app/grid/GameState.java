/*
 * The three phases a game can be in: playing, paused, over.
 */
package app.grid;

public enum GameState {
    GAME,
    PAUSE,
    GAME_OVER
}
