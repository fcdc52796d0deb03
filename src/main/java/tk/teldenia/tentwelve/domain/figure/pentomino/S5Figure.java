/*
 * Places timer-pool sprite 7 at [0][0], all of row 1, and [2][2] in a three-by-three grid, then
 * adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class S5Figure extends Figure {

    public S5Figure() {
        super(3, 3);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(7);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(7);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(7);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(7);
        cells[2][2] = MainGame.getInstance().getTimerPool().getSprite(7);

        // [0][1], [0][2], [2][0] and [2][1] were never assigned, so they are passed over and five
        // actors remain.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
