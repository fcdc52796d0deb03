/*
 * Fills both slots, [0][0] and [0][1], of a one-by-two figure with timer-pool sprite 3, the same
 * index N5Figure uses. The loop then adds both cells as actors.
 */
package tk.teldenia.tentwelve.domain.figure.domino;

import figure.Figure;
import app.main.MainGame;

public class DoublePointFigure extends Figure {
    public DoublePointFigure() {
        super(1, 2);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(3);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(3);

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
