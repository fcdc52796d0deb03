/*
 * Fills all four slots of row 0 plus [1][2] with timer-pool sprite 12, shared with X5Figure, in a
 * grid created as two by four. Each filled slot is then added as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class Y5MirroredFigure extends Figure {

    public Y5MirroredFigure() {
        super(2, 4);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[0][3] = MainGame.getInstance().getTimerPool().getSprite(12);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(12);

        // [1][0], [1][1] and [1][3] remain null and are passed over, so five sprites become
        // actors.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
