/*
 * Lists the six skin styles, in declaration order.
 */
package app.grid;

public enum SkinStyle {
    LEGACY,
    MODERN,
    WOODEN,
    PYRAMID,
    MOD,
    LEGO;

}
