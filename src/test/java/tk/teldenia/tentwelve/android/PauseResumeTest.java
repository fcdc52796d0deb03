/*
 * Plays a basic game through the running app and checks the pause dialog. It covers returning from
 * the background, the back key, a confirmed restart, and a game saved on destroy and restored at
 * the next start. Each case first places one figure so the score is nonzero.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.grid.GameField;
import app.grid.GameMode;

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
        // Lets the resumed frames run so the pause dialog is on the stage before Resume is tapped.
        app.idle(1);
        app.tap("Resume");
        assertFalse(AppDriver.texts().contains("Resume"));
        int score = board().getScore();
        // A figure placed after resuming must raise the score, which shows that touches reach the
        // board again.
        app.drop(1, 5, 0);
        assertTrue(board().getScore() > score);
        app.back();
        assertTrue(AppDriver.texts().containsAll(List.of("Pause", "Resume", "Restart", "Main menu")));
        // A second back closes the dialog, the same as Resume does.
        app.back();
        assertFalse(AppDriver.texts().contains("Resume"));
    }

    @Test
    public void confirmedRestartStartsFreshGameAndClosesDialogs() {
        AppDriver app = openBasicWithOnePlacement();
        // Restart asks for confirmation, and only Yes starts the fresh game.
        app.back().tap("Restart").tap("Yes");
        List<String> texts = AppDriver.texts();
        assertFalse(texts.contains("Resume") || texts.contains("Yes"));
        assertEquals(0, board().getScore());
        // Zero children means no blocks remain on the board.
        assertEquals(0, board().getChildren().size);
        app.back();
        assertTrue(AppDriver.texts().contains("Resume"));
    }

    @Test
    public void gameLeftIsRestoredAfterNewStart() {
        AppDriver app = openBasicWithOnePlacement();
        String saved = board().getSaveText(GameMode.BASIC);
        int score = board().getScore();
        // Pausing, stopping and destroying the activity saves the game; the next start must load
        // the same save text and score.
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
        app.drop(0, 0, 0);
        assertTrue(board().getScore() > 0);
        return app;
    }
}
