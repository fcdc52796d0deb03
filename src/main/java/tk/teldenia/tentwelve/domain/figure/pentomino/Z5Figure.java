/*
 * Places timer-pool sprite 14 at [0][2], all of row 1, and [2][0] in a three-by-three grid, then
 * adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class Z5Figure extends Figure {

    public Z5Figure() {
        super(3, 3);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(14);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(14);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(14);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(14);
        cells[2][0] = MainGame.getInstance().getTimerPool().getSprite(14);

        // [0][0], [0][1], [2][1] and [2][2] were never assigned and are skipped by the null check,
        // leaving five actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
