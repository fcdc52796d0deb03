/*
 * Fills [0][0] and all four slots of row 1 in a grid created as two by four, using timer-pool
 * sprite 2, then adds the filled slots as actors.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class J5Figure extends Figure {

    public J5Figure() {
        super(2, 4);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(2);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(2);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(2);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(2);
        cells[1][3] = MainGame.getInstance().getTimerPool().getSprite(2);

        // Row 0 has only column 0 set; columns 1 to 3 there stay null and are skipped, leaving
        // five actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
