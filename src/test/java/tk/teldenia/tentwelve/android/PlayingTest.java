/*
 * Each test starts with an age stored, taps a mode from the menu, seeds the row or a saved board,
 * and drops figures by board cell through AppDriver.drop. Scores are checked as one point per
 * placed block plus ten per cleared line, and the board's child count as the blocks left on it.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.grid.FigureRow;
import app.grid.GameField;
import app.grid.HudPanel;

import com.badlogic.gdx.scenes.scene2d.Group;

import figure.Figure;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Playing a game through the started app: figures are dragged from the row onto the board by
 * touches; known figures are put into the row, or a saved board into the prefs, beforehand.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

    /**
     * A fresh driver, started before each test.
     */
    private AppDriver app;

    private static GameField board() {
        return (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
    }

    private static FigureRow row() {
        return (FigureRow) AppDriver.actors(a -> a instanceof FigureRow).get(0);
    }

    private static HudPanel scoreBar() {
        return (HudPanel) AppDriver.actors(a -> a instanceof HudPanel).get(0);
    }

    @Before
    public void start() {
        app = AppDriver.startWithAge();
    }

    /** Opens the mode from the menu and puts the given figures into the row. */
    private void open(String mode, String figures) {
        app.tap(mode).idle(2);
        if (figures != null) {
            // The stored row text ends with a boolean flag, which is appended here as false.
            row().restoreFigures(figures + ",false");
        }
    }

    @Test
    public void placesByTouchScoringOnePerBlockAndRefusesTakenOrOffBoardCells() {
        open("Basic", "BigSquareFigure,0,I5Figure,0,PointFigure,0");
        assertEquals(10, board().getSize());

        // The big square adds 9 blocks, so 9 points, and leaves slot 0 empty.
        app.drop(0, 4, 4);
        assertEquals(9, board().getScore());
        assertEquals(9, board().getChildren().size);
        assertNull(row().getFigures()[0]);

        Figure i5 = row().getFigures()[1];
        float x = i5.getX(), y = i5.getY();
        // Both drops are refused: the score stays the same and the figure returns to its slot at
        // its old position.
        app.drop(1, 4, 2);
        app.drop(1, 0, 8);
        assertEquals(9, board().getScore());
        assertEquals(i5, row().getFigures()[1]);
        assertEquals(x, i5.getX(), 0.01f);
        assertEquals(y, i5.getY(), 0.01f);

        // The I5 adds 5 and the point adds 1, so the score is 9 + 5 + 1 = 15; once all three slots
        // are used, the row is refilled.
        app.drop(1, 0, 0);
        app.drop(2, 9, 9);
        assertEquals(15, board().getScore());
        for (Figure f : row().getFigures()) {
            assertNotNull(f);
        }
    }

    @Test
    public void filledColumnClearsForTenPointsOnTheMiniBoard() {
        open("Mini", "I5Figure,0,BigSquareFigure,0,PointFigure,0");
        app.drop(0, 0, 0);
        app.drop(1, 0, 5);
        // 5 + 9 placed blocks plus 10 for the full column gives 24, and the best score follows it.
        // Six of the 14 blocks remain, so the cleared column took 8.
        assertEquals(5 + 9 + 10, board().getScore());
        assertEquals(1, scoreBar().getLines());
        assertEquals(24, scoreBar().getBest());
        // Column 0 is gone: the big square keeps its six other blocks.
        assertEquals(6, board().getChildren().size);
    }

    @Test
    public void noMovesLeftEndsTheExtraGameWithItsScoreAndShare() {
        // A saved board with every other cell taken: only single points fit.
        StringBuilder save = new StringBuilder();
        // Cells with an even i + j get 0 and odd ones get 1, so (0, 0) is free and free cells
        // touch only at corners.
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 12; j++) {
                save.append(i).append(',').append(j).append(',').append((i + j) % 2).append(',');
            }
        }
        AppDriver.game().getPrefs().putString("EXTRA", save.append("0,0,").toString());
        // The row holds one point and two big squares; once the point is placed, neither square
        // fits anywhere.
        AppDriver.game().getPrefs().putString("EXTRA_DISPENSER", "PointFigure,0,BigSquareFigure,0,BigSquareFigure,0,false");
        open("Extra", null);
        assertEquals(12, board().getSize());

        app.drop(0, 0, 0);
        // The no-moves panel's exit button is its last child.
        Group panel = AppDriver.withText("No more moves").getParent().getParent();
        // Tapping the exit button shows the result screen with a score of 1 and a new record.
        app.tap(panel.getChildren().peek());
        assertTrue(AppDriver.texts().containsAll(List.of("Your score:", "1", "New record!")));

        app.tap("Share");
        // Share starts a chooser whose EXTRA_INTENT carries the subject and text.
        Intent chooser = shadowOf(app.launcher).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I scored 1 points in Extra mode!", share.getStringExtra(Intent.EXTRA_TEXT));

        // Play again resets the score and clears every block from the board.
        app.tap("Play again");
        assertEquals(0, board().getScore());
        assertEquals(0, board().getChildren().size);
    }
}
