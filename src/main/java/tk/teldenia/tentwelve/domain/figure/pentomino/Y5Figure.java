/*
 * Places timer-pool sprite 11, the index PointFigure also uses, at [0][2] and all four slots of
 * row 1 in a grid created as two by four. Each filled slot is then added as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class Y5Figure extends Figure {

    public Y5Figure() {
        super(2, 4);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(11);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(11);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(11);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(11);
        cells[1][3] = MainGame.getInstance().getTimerPool().getSprite(11);

        // [0][0], [0][1] and [0][3] stay null and are skipped, so only five cells are added.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
