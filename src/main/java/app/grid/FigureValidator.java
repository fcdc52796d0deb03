/*
 * Decides for FigureRow whether a figure can still be placed, optionally with rotation.
 */
package app.grid;

import figure.Figure;

public interface FigureValidator {

    boolean canPlace (Figure f, boolean rotatable);

}
