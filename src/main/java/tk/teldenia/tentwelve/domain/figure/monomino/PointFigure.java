/*
 * A single-slot figure: [0][0] gets timer-pool sprite 11, rotation is switched off, and the loop
 * adds that one cell as the figure's only actor.
 */
package tk.teldenia.tentwelve.domain.figure.monomino;

import figure.Figure;
import app.main.MainGame;

public class PointFigure extends Figure {
    public PointFigure() {
        super(1, 1);
        rotatable = false;
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(11);

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
