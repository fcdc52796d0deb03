/*
 * Fills all four slots of row 0 plus [1][0] in a grid created as two by four, using timer-pool
 * sprite 13, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class L5Figure extends Figure {

    public L5Figure() {
        super(2, 4);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(13);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(13);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(13);
        cells[0][3] = MainGame.getInstance().getTimerPool().getSprite(13);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(13);

        // Row 1 columns 1 to 3 were never assigned and stay null, so the check skips them and only
        // five cells are added.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
