/*
 * Identifies each of the six sounds that SoundManager.play can trigger.
 */
package app.game;

public enum SoundEffect {
    CLICK, CLEAR, PLACE, WRONG, ADD, ACHIEVEMENT
}
