/*
 * Rotation control choices; AboutDialog cycles through them in this declared order.
 */
package app.grid;

public enum ControlScheme {
    TOUCH,
    LEFT_BUTTON,
    RIGHT_BUTTON,
}
