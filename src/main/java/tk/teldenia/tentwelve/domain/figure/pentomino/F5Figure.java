/*
 * Puts five timer-pool sprites of index 1 into a three-by-three grid, at [0][1], all of row 1, and
 * [2][2], then adds each filled slot as a child actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class F5Figure extends Figure {

    public F5Figure() {
        super(3, 3);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[2][2] = MainGame.getInstance().getTimerPool().getSprite(1);

        // The four slots left unassigned above stay null and are passed over, so only the five
        // placed sprites become actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
