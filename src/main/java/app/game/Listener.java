/*
 * Single-method callback that is handed a Figure through onEvent.
 */
package app.game;

import figure.Figure;

public interface Listener {

    void onEvent(Figure fig);

}
