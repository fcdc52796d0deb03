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
        GameField board = board();
        Figure figure = ((FigureRow) AppDriver.actors(a -> a instanceof FigureRow).get(0)).getFigures()[0];
        Vector2 from = AppDriver.screenCentre(figure);
        float cell = board.getWidth() / board.getSize();
        // A dragged figure sits one block above the finger.
        Vector2 to = board.localToStageCoordinates(new Vector2(figure.getBlocks().length * cell / 2, 1 - cell));
        to = AppDriver.game().getStage().stageToScreenCoordinates(to);
        app.drag(from.x, from.y, to.x, to.y);
        assertTrue(board.getScore() > 0);
        return app;
    }
}
