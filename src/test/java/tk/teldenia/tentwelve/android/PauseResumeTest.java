package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.grid.FigureRow;
import app.grid.GameField;
import app.grid.GameMode;

import com.badlogic.gdx.math.Vector2;

import figure.Figure;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 15: pausing and resuming a game, restarting it, and a game left and restored.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

    @Test
    public void backKeyPausesAndResumes() {
        AppDriver app = openBasicWithOnePlacement();
        // Issue 22: back in front from the background, one tap on Resume goes on with the game.
        app.controller.pause().resume();
        app.idle(1);
        app.tap("Resume");
        assertFalse(AppDriver.texts().contains("Resume"));
        place(app, 1, 5);
        app.back();
        assertTrue(AppDriver.texts().containsAll(List.of("Pause", "Resume", "Restart", "Main menu")));
        app.back();
        assertFalse(AppDriver.texts().contains("Resume"));
    }

    @Test
    public void confirmedRestartStartsFreshGameAndClosesDialogs() {
        AppDriver app = openBasicWithOnePlacement();
        app.back().tap("Restart").tap("Yes");
        List<String> texts = AppDriver.texts();
        assertFalse(texts.contains("Resume") || texts.contains("Yes"));
        assertEquals(0, board().getScore());
        assertEquals(0, board().getChildren().size);
        app.back();
        assertTrue(AppDriver.texts().contains("Resume"));
    }

    @Test
    public void gameLeftIsRestoredAfterNewStart() {
        AppDriver app = openBasicWithOnePlacement();
        String saved = board().getSaveText(GameMode.BASIC);
        int score = board().getScore();
        app.controller.pause().stop().destroy();

        AppDriver.startWithAge().tap(AppDriver.game().getBundle().get("basic"));
        assertEquals(score, board().getScore());
        assertEquals(saved, board().getSaveText(GameMode.BASIC));
    }

    private static GameField board() {
        return (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
    }

    /** Opens the basic mode and drags the row's first figure onto the board's lower left corner. */
    private static AppDriver openBasicWithOnePlacement() {
        AppDriver app = AppDriver.startWithAge();
        app.tap(AppDriver.game().getBundle().get("basic"));
        place(app, 0, 0);
        return app;
    }

    /** Drags the row's figure in the slot onto the bottom row from the column on; it scores. */
    private static void place(AppDriver app, int slot, int column) {
        GameField board = board();
        int score = board.getScore();
        Figure figure = ((FigureRow) AppDriver.actors(a -> a instanceof FigureRow).get(0)).getFigures()[slot];
        Vector2 from = AppDriver.screenCentre(figure);
        float cell = board.getWidth() / board.getSize();
        // A dragged figure sits one block above the finger.
        Vector2 to = board.localToStageCoordinates(new Vector2((column + figure.getBlocks().length / 2f) * cell, 1 - cell));
        to = AppDriver.game().getStage().stageToScreenCoordinates(to);
        app.drag(from.x, from.y, to.x, to.y);
        assertTrue(board.getScore() > score);
    }
}
