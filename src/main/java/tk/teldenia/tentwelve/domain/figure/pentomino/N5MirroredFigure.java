/*
 * Places timer-pool sprite 4 at [0][1] to [0][3], [1][0] and [1][1] in a grid created as two by
 * four, then adds each filled slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class N5MirroredFigure extends Figure {

    public N5MirroredFigure() {
        super(2, 4);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(4);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(4);
        cells[0][3] = MainGame.getInstance().getTimerPool().getSprite(4);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(4);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(4);

        // [0][0], [1][2] and [1][3] remain null and are skipped by the check, so exactly five
        // sprites become actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
