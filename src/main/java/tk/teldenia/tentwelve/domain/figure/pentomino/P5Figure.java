/*
 * Fills all three slots of row 0 plus [1][1] and [1][2] in a grid created as two by three, using
 * timer-pool sprite 5, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class P5Figure extends Figure {

    public P5Figure() {
        super(2, 3);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(5);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(5);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(5);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(5);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(5);

        // Only [1][0] is left null; the check skips it, so five of the six slots become actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
