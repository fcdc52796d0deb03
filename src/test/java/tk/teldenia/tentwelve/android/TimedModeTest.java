/*
 * Tests the BASIC_TIMED countdown under Robolectric. The first test seeds the board, dispenser and
 * encoded timer in the preferences before opening the mode, drops a point into the one gap of row
 * 0, and checks the extra second and its removal by undo. The second test idles a fresh game past
 * the end of its countdown. Timer checks subtract the real time read from SystemClock around each
 * action and allow 150 ms, since the countdown keeps running while the test drags and taps.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.game.ProtectedCounter;
import app.game.TimerActor;
import app.grid.FigureRow;
import app.grid.GameField;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import figure.Figure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BASIC_TIMED: the line bonus and its undo, and the countdown running out into the game-over
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedModeTest {

    /** Taps the timed button beside the BASIC one (the next actor in the menu). */
    private static void openBasicTimed(AppDriver app) {
        Actor basic = AppDriver.withText("Basic");
        // Depends on menu order: the timed button is the next sibling of the Basic label by
        // z-index in the same parent. The idle(1) lets the game screen lay out.
        app.tap(basic.getParent().getChildren().get(basic.getZIndex() + 1)).idle(1);
    }

    private static TimerActor timer() {
        return (TimerActor) AppDriver.actors(a -> a instanceof TimerActor).get(0);
    }

    @Test
    public void lineAddsOneSecondAndUndoTakesItBack() {
        AppDriver app = AppDriver.startWithAge();
        // A bottom row full but for cell (9, 0), three points in the row and 60 s left.
        StringBuilder board = new StringBuilder();
        for (int x = 0; x < 10; x++)
            for (int y = 0; y < 10; y++)
                board.append(x).append(',').append(y).append(',').append(y == 0 && x < 9 ? 1 : 0).append(',');
        ProtectedCounter time = new ProtectedCounter();
        // 60_000 ms, that is 60 s, encoded below with the mode name as key.
        time.setCounter(60_000);
        Preferences prefs = AppDriver.game().getPrefs();
        // The tail 0,0, follows the cells directly, as in the saves the other tests write.
        prefs.putString("BASIC_TIMED", board + "0,0,");
        prefs.putString("BASIC_TIMED_DISPENSER", "PointFigure,0,PointFigure,0,PointFigure,0,false");
        prefs.putString("BASIC_TIMED_TIMER", time.encode("BASIC_TIMED"));
        prefs.flush();
        openBasicTimed(app);

        GameField field = (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
        Figure point = ((FigureRow) AppDriver.actors(a -> a instanceof FigureRow).get(0)).getFigures()[0];
        // The board is taken to be square, so height divided by size gives the cell side.
        float cell = field.getHeight() / field.getSize();
        // An x of 9.5 cells is the middle of column 9. A y one cell below the board puts the
        // point, which rides a block above the finger, on row 0.
        Vector2 to = field.localToStageCoordinates(new Vector2(9.5f * cell, -cell));
        AppDriver.game().getStage().stageToScreenCoordinates(to);
        Vector2 from = AppDriver.screenCentre(point);
        int before = timer().getRemainingTime();
        long start = SystemClock.uptimeMillis();
        app.drag(from.x, from.y, to.x, to.y);
        assertEquals(1, field.getLinesCleared());
        int afterLine = timer().getRemainingTime();
        // The countdown runs during the drag, so the real time spent is subtracted. With 60000
        // before and a 200 ms drag, the remaining time must be about 60800, within 150 ms.
        assertEquals(before + 1000 - (SystemClock.uptimeMillis() - start), afterLine, 150);

        // The undo button is the first ImageButton that shares the board's parent.
        ImageButton undo = (ImageButton) AppDriver.actors(a -> a instanceof ImageButton && a.getParent() == field.getParent()).get(0);
        start = SystemClock.uptimeMillis();
        app.tap(undo);
        assertEquals(0, field.getLinesCleared());
        // Undo takes the same second back. From 60800 with a 100 ms tap, about 59700 must remain.
        assertEquals(afterLine - 1000 - (SystemClock.uptimeMillis() - start), timer().getRemainingTime(), 150);
    }

    @Test
    public void timeRunningOutShowsGameOverDialog() {
        AppDriver app = AppDriver.startWithAge();
        openBasicTimed(app);
        // With the 1 s idle in openBasicTimed, 89 s have passed at this check and 92 s at the
        // next, one on each side of the end of the countdown.
        app.idle(88);
        assertTrue(timer().getRemainingTime() > 0);
        assertFalse(AppDriver.texts().contains("Game over"));

        app.idle(3);
        assertEquals(0, timer().getRemainingTime());
        // The dialog's text must be visible, not merely present.
        assertTrue(AppDriver.withText("Game over").isVisible());
    }
}
