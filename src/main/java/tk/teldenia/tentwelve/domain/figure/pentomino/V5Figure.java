/*
 * Fills all of row 0 plus [1][2] and [2][2] with timer-pool sprite 10 in a three-by-three grid,
 * then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class V5Figure extends Figure {

    public V5Figure() {
        super(3, 3);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(10);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(10);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(10);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(10);
        cells[2][2] = MainGame.getInstance().getTimerPool().getSprite(10);

        // [1][0], [1][1], [2][0] and [2][1] remain null and are skipped by the check, leaving five
        // actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
