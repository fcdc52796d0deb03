/*
 * Fills [0][1], all of row 1, and [2][1] with timer-pool sprite 12 in a three-by-three grid. It
 * marks the figure not rotatable, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class X5Figure extends Figure {

    public X5Figure() {
        super(3, 3);
        rotatable = false;
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[2][1] = MainGame.getInstance().getTimerPool().getSprite(12);


        // The four corner slots, [0][0], [0][2], [2][0] and [2][2], were never assigned; the null
        // check leaves them out, so five actors remain.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
