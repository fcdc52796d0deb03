/*
 * Places timer-pool sprite 3 at [0][0], [0][1] and [1][1] to [1][3] in a grid created as two by
 * four, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class N5Figure extends Figure {

    public N5Figure() {
        super(2, 4);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(3);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(3);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(3);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(3);
        cells[1][3] = MainGame.getInstance().getTimerPool().getSprite(3);

        // [0][2], [0][3] and [1][0] stay null and are skipped, so the figure ends up with five
        // actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
