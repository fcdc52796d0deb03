package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.ProtectedCounter;
import app.grid.GameField;
import app.grid.Notification;
import app.main.MainGame;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Achievement notifications while playing (ScoreTracker) and the statistics screen (issue 16).
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    @Test
    public void doubleLineClearUnlocksItsAchievementOnce() {
        AppDriver driver = AppDriver.startWithAge();
        MainGame game = AppDriver.game();
        // Rows 0 to 3 are full but for column 0; two upright dominoes then clear two rows each.
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                board.append(i).append(',').append(j).append(',').append(i > 0 && j < 4 ? 11 : 0).append(',');
            }
        }
        Preferences prefs = game.getPrefs();
        // The save text is 100 "i,j,value" triples, then 0 and a counter encoded for BASIC, each
        // followed by a comma.
        prefs.putString("BASIC", board + "0," + new ProtectedCounter().encode("BASIC") + ",");
        // The row holds two two-block dominoes and one single point.
        prefs.putString("BASIC_DISPENSER", "DoublePointFigure,0,DoublePointFigure,0,PointFigure,0,false");
        driver.tap(game.getBundle().get("basic")).idle(1);

        GameField field = (GameField) AppDriver.actors(a -> a instanceof GameField).get(0);
        // The first domino fills column 0 of rows 0 and 1, so two lines clear at once.
        dropOnColumn0(driver, field, 0);
        assertEquals(2, field.getLinesCleared());
        Actor popup = AppDriver.actors(a -> a instanceof Notification).get(0);
        // It slid in from above the screen and stays inside its top edge.
        assertTrue(popup.getTop() <= AppDriver.screenHeight() && popup.getY() > AppDriver.screenHeight() / 2);
        assertTrue(prefs.getBoolean("2LINE_CLEARED", false));

        // The second domino clears rows 2 and 3 (4 lines in all), but the achievement is already
        // unlocked, so the popup count stays at one.
        dropOnColumn0(driver, field, 2);
        assertEquals(4, field.getLinesCleared());
        assertEquals(1, AppDriver.actors(a -> a instanceof Notification).size());
        // Seven seconds later the popup has left the stage.
        driver.idle(7);
        assertEquals(0, AppDriver.actors(a -> a instanceof Notification).size());
    }

    /** Drags the first figure left in the row so its bottom block lands on (0, row). */
    private static void dropOnColumn0(AppDriver driver, GameField field, int row) {
        // Takes the first figure in stage order, which is the row's leftmost one still present.
        Actor figure = AppDriver.actors(a -> a instanceof figure.Figure).get(0);
        Vector2 from = AppDriver.screenCentre(figure);
        float cell = field.getWidth() / 10;
        // x = cell / 2 aims at the centre of column 0. y uses row - 1 because the dragged figure
        // floats one block above the finger.
        Vector2 to = field.localToStageCoordinates(new Vector2(cell / 2, (row - 1) * cell));
        AppDriver.game().getStage().stageToScreenCoordinates(to);
        driver.drag(from.x, from.y, to.x, to.y);
    }

    @Test
    public void statisticsCountStoredBestAndReachedGoal() {
        AppDriver driver = AppDriver.startWithAge();
        MainGame game = AppDriver.game();
        ProtectedCounter best = new ProtectedCounter();
        best.setCounter(500);
        game.getPrefs().putString("BASIC_BEST", best.encode("BASIC"));
        game.getPrefs().putInteger("TOTAL_LINES_CLEARED", 1000);

        ImageButtonStyle stats = game.getSkin().get("stats", ImageButtonStyle.class);
        driver.tap(AppDriver.actors(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == stats).get(0));
        // 500 reaches the 100 and 500 point goals of BASIC, 1000 lines the first line goal; the
        // total is 6 line achievements, 7 line goals and 9 point goals in each of 7 modes.
        assertTrue(AppDriver.texts().contains("500"));
        // The count reads 3/76: two point goals plus one line goal are reached, out of 6 + 7 + 9 ×
        // 7.
        driver.tap("3/76");
        assertTrue(AppDriver.texts().contains(game.getBundle().get("basic")));

        // Reopening the statistics still shows the same count.
        driver.tap(AppDriver.actors(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == stats).get(0));
        assertTrue(AppDriver.texts().contains("3/76"));
        driver.back();
        assertTrue(AppDriver.texts().contains(game.getBundle().get("basic")));
    }
}
