/*
 * Tests undo and figure turning under Robolectric by writing a known board and dispenser to the
 * preferences before a mode is opened, then dragging row figures onto chosen cells. Undo is
 * checked by comparing the full save text and dispenser string before and after, both from the
 * undo button beside the board and from the no-moves panel. A truncated BASIC_PREV must give no
 * undo step. The rotation test runs each ControlScheme in turn over one saved game, so the turns
 * made under one scheme are still in the save when the next scheme reopens it.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.grid.ControlScheme;
import app.grid.FigureRow;
import app.grid.GameField;
import app.grid.GameMode;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import figure.Figure;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Undo after a line clear, and turning figures in a PLUS mode under each control scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoRotationTest {

    /** Saves a 10x10 board with the given filled cells (index 1) and a row, then opens the mode. */
    private static GameField open(AppDriver app, String mode, String button, List<int[]> filled, String row) {
        StringBuilder board = new StringBuilder();
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 10; y++) {
                int index = 0;
                // Scans the list for each cell, so listing a cell twice still gives index 1.
                for (int[] c : filled) if (c[0] == x && c[1] == y) index = 1;
                // Cells go x outer and y inner as "x,y,index,", which makes 300 tokens for a 10x10
                // board.
                board.append(x).append(',').append(y).append(',').append(index).append(',');
            }
        Preferences prefs = AppDriver.game().getPrefs();
        prefs.putString(mode, board + "0,0,");
        // The row goes under the mode name plus _DISPENSER. The mode button then opens the game
        // from both saved strings.
        prefs.putString(mode + "_DISPENSER", row);
        prefs.flush();
        app.tap(button).idle(1);
        return (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
    }

    private static FigureRow row() {
        return (FigureRow) AppDriver.actors(a -> a instanceof FigureRow).get(0);
    }

    /** Drags a figure from the row so that its lower left block lands on the board cell (x, y). */
    private static void drop(AppDriver app, GameField board, Figure f, int x, int y) {
        float cell = board.getHeight() / board.getSize();
        // getBlocks().length is the figure's width in columns, so x is the middle of the columns
        // the figure covers from column x. y-1 puts the finger one row below the target, because
        // the dragged figure rides a block above it. For example, a point at (9,0) aims at
        // (9.5*cell, -cell).
        Vector2 to = board.localToStageCoordinates(new Vector2((x + f.getBlocks().length / 2f) * cell, (y - 1) * cell));
        AppDriver.game().getStage().stageToScreenCoordinates(to);
        Vector2 from = AppDriver.screenCentre(f);
        app.drag(from.x, from.y, to.x, to.y);
    }

    @Test
    public void undoAfterLineClearAndFromNoMovesPanel() {
        AppDriver app = AppDriver.startWithAge();
        // Row y=0 full but for (9, 0); above it a checkerboard that leaves no 3x3 free.
        List<int[]> filled = new ArrayList<>();
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 10; y++)
                if (y == 0 ? x < 9 : (x + y) % 2 == 1) filled.add(new int[] {x, y});
        String row = "PointFigure,0,PointFigure,0,BigSquareFigure,0,false";
        GameField board = open(app, "BASIC", "Basic", filled, row);
        ImageButton undo = (ImageButton) AppDriver.actors(a -> a instanceof ImageButton && a.getParent() == board.getParent()).get(0);
        // The full save text before any move, compared exactly after undo.
        String before = board.getSaveText(GameMode.BASIC);
        assertTrue(undo.isDisabled());

        drop(app, board, row().getFigures()[0], 9, 0);
        // The score is 11 after the point lands and row 0 clears.
        assertEquals(11, board.getScore());
        assertEquals(1, board.getLinesCleared());
        assertFalse(undo.isDisabled());
        app.tap(undo);
        // Undo restores the board save and the dispenser string exactly, and leaves no second step
        // to undo.
        assertEquals(before, board.getSaveText(GameMode.BASIC));
        assertEquals(row, row().serialize());
        assertTrue(undo.isDisabled());

        // Clear again, then a point that leaves only the big square, which fits nowhere.
        drop(app, board, row().getFigures()[0], 9, 0);
        // The state after the second clear, which the no-moves undo must bring back.
        String cleared = board.getSaveText(GameMode.BASIC);
        drop(app, board, row().getFigures()[1], 0, 0);
        String noMoves = AppDriver.game().getBundle().get("no_moves");
        assertTrue(AppDriver.texts().contains(noMoves));
        // The panel's button is found by layout: an ImageButton at x 0 whose grandparent is the
        // stage root.
        app.tap(AppDriver.actors(a -> a instanceof ImageButton && a.getX() == 0
                && a.getParent().getParent() == AppDriver.game().getStage().getRoot()).get(0));
        assertEquals(cleared, board.getSaveText(GameMode.BASIC));
        // Slot 0 stays null because the first point was used in the clear. The second point is
        // back in its slot.
        assertEquals("null,0,PointFigure,0,BigSquareFigure,0,false", row().serialize());
        assertFalse(AppDriver.texts().contains(noMoves));
        drop(app, board, row().getFigures()[1], 0, 0);
        // 11 from the clear plus 1 for the re-dropped point gives 12, so play goes on after the
        // panel's undo.
        assertEquals(12, board.getScore());
    }

    @Test
    public void truncatedUndoSaveIsNotLoaded() {
        AppDriver app = AppDriver.startWithAge();
        // Fifty tokens, far short of the 300 cell tokens of a 10x10 save.
        AppDriver.game().getPrefs().putString("BASIC_PREV", "0,".repeat(50));
        GameField board = open(app, "BASIC", "Basic", new ArrayList<>(), "PointFigure,0,PointFigure,0,PointFigure,0,false");
        // isPlaced is false, so the short undo save gave no undo step.
        assertFalse(board.isPlaced());
        drop(app, board, row().getFigures()[0], 0, 0);
        app.tap(AppDriver.actors(a -> a instanceof ImageButton && a.getParent() == board.getParent()).get(0));
        assertEquals(0, board.getScore());
        // Undo goes back to the empty board from before the drop, so no block and no score remain.
        assertEquals(0, board.getChildren().size);
    }

    @Test
    public void rotationInEachControlScheme() {
        AppDriver app = AppDriver.startWithAge();
        // Full rows 2, 5 and 8: no 3x3 and no upright I5 fits, a lying I5 does; without the turns
        // the start would find no moves and deal a new game.
        List<int[]> filled = new ArrayList<>();
        for (int x = 0; x < 10; x++)
            for (int y = 2; y < 10; y += 3) filled.add(new int[] {x, y});
        GameField board = open(app, "BASIC_PLUS", "Basic Plus", filled, "I5Figure,0,BigSquareFigure,0,I5Figure,0,false");
        // Expected row strings, indexed by ControlScheme ordinal. TOUCH is ordinal 0 and turns
        // only the I5 in slot 0, from 0 to 1. Each button scheme then turns both I5s once more, on
        // top of the turns kept in the save.
        String[] rows = {"I5Figure,1,BigSquareFigure,0,I5Figure,0,false",
                "I5Figure,2,BigSquareFigure,0,I5Figure,1,false", "I5Figure,3,BigSquareFigure,0,I5Figure,2,false"};
        for (ControlScheme scheme : ControlScheme.values()) {
            // TOUCH runs on the game that is already open. Every other scheme goes back to the
            // main menu, sets the scheme and reopens Basic Plus from its save.
            if (scheme != ControlScheme.TOUCH) {
                app.back().tap("Main menu");
                AppDriver.game().setRotateMethod(scheme);
                app.tap("Basic Plus").idle(1);
            }
            FigureRow row = row();
            Figure[] figures = row.getFigures();
            List<Actor> icons = AppDriver.actors(a -> a instanceof Image && a.getParent() == row);
            List<Actor> buttons = AppDriver.actors(a -> a instanceof ImageButton && a.getParent() == row);
            if (scheme == ControlScheme.TOUCH) {
                // Touch shows one Image per figure and no button. The button schemes show no Image
                // and one ImageButton.
                assertEquals(3, icons.size());
                assertEquals(0, buttons.size());
                app.tap(figures[0]).tap(figures[1]);
            } else {
                assertEquals(0, icons.size());
                assertEquals(1, buttons.size());
                // RIGHT_BUTTON must put its button in the right half of the row, and the other
                // button scheme must put it in the left half.
                assertEquals(scheme == ControlScheme.RIGHT_BUTTON, buttons.get(0).getX() > row.getWidth() / 2);
                app.tap(buttons.get(0));
            }
            assertEquals(rows[scheme.ordinal()], row.serialize());
            // Odd turn counts lie: after 1 or 3 turns the first I5 is five blocks wide, and after
            // 2 turns it is one block wide.
            assertEquals(scheme.ordinal() % 2 == 0 ? 5 : 1, figures[0].getBlocks().length);
        }
        // The turned (lying) I5 goes down as it lies.
        drop(app, board, row().getFigures()[0], 0, 0);
        // Five blocks in row 0, which stays short of full, give a score of 5.
        assertEquals(5, board.getScore());
    }
}
