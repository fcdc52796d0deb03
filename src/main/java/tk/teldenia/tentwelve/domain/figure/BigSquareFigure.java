/*
 * Builds a fixed three-by-three block: all nine slots of cells get a sprite from the game's timer
 * pool at index 8. The figure is marked not rotatable, and then each filled slot is attached as a
 * child actor.
 */
package tk.teldenia.tentwelve.domain.figure;

import figure.Figure;
import app.main.MainGame;

public class BigSquareFigure extends Figure {
    public BigSquareFigure() {
        super(3, 3);
        rotatable = false;
        cells[0][0] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[0][2] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[1][0] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[1][1] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[1][2] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[0][1] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[2][0] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[2][1] = MainGame.getInstance().getTimerPool().getSprite(8);
        cells[2][2] = MainGame.getInstance().getTimerPool().getSprite(8);

        // Every slot was assigned above, so the null check skips nothing here; the inner bound
        // takes row 0's length as the width for each row.
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cells[i][j] != null)
                    addActor(cells[i][j]);
            }
        }
    }
}
