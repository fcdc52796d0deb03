/*
 * Fills [0][0], [0][1], [1][0], [2][0] and [2][1] with timer-pool sprite 9 in a grid created as
 * three by two, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class U5Figure extends Figure {

    public U5Figure() {
        super(3, 2);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(9);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(9);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(9);
        cells[2][0] = MainGame.getInstance().getTimerPool().getSprite(9);
        cells[2][1] = MainGame.getInstance().getTimerPool().getSprite(9);

        // Here cells[0].length gives a width of 2 for every row; [1][1] is the only null slot and
        // is skipped.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
