/*
 * Fills five slots of a three-by-three grid with timer-pool sprite 15, at [0][2], all of row 1,
 * and [2][1], then adds each non-null slot as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class F5MirroredFigure extends Figure {

    public F5MirroredFigure() {
        super(3, 3);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(15);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(15);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(15);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(15);
        cells[2][1] = MainGame.getInstance().getTimerPool().getSprite(15);

        // [0][0], [0][1], [2][0] and [2][2] were never assigned, so the null check leaves them
        // out.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
