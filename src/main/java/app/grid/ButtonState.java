/*
 * Declares an enum with no constants, so no value can exist.
 */
package app.grid;

public enum ButtonState {
    ;
}
