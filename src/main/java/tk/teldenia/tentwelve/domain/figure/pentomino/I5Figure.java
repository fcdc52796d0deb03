/*
 * Lays five timer-pool sprites of index 1, the index F5Figure also uses, in a single straight row
 * from [0][0] to [0][4]. Each one is then added as an actor.
 */
package tk.teldenia.tentwelve.domain.figure.pentomino;

import figure.Figure;
import app.main.MainGame;

public class I5Figure extends Figure {

    public I5Figure() {
        super(1, 5);
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[0][3] = MainGame.getInstance().getTimerPool().getSprite(1);
        cells[0][4] = MainGame.getInstance().getTimerPool().getSprite(1);

        // With the grid built as one row of five and every slot filled, this walks i = 0 once and
        // adds all five cells.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
