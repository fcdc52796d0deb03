package tk.teldenia.tentwelve.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.grid.FigureRow;
import app.grid.GameField;
import app.main.MainGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import figure.Figure;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app as a phone does (splash, then the launcher from the Intent it
 * starts), lets Robolectric's clock run the frames, reads the stage and hands touches and keys to
 * the activity as a device would.
 */
public final class AppDriver {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;

    private AppDriver(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        this.launcher = controller.get();
    }

    /** Stores an age first, so the app opens the menu instead of the age keypad. */
    public static AppDriver startWithAge() {
        // Uses commit rather than apply so the age is written before the launcher reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("age", 20).commit();
        return start();
    }

    public static AppDriver start() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The launcher is built from the Intent the splash actually started, so its extras reach
        // the launcher.
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppDriver driver = new AppDriver(Robolectric.buildActivity(AndroidLauncher.class, next).setup());
        // Two seconds let the first frames and screen setup run before a test reads the stage.
        driver.idle(2);
        return driver;
    }

    public static MainGame game() {
        return MainGame.getInstance();
    }

    /** Lets the frames (and their actions) run for the given seconds of Robolectric's clock. */
    public AppDriver idle(double seconds) {
        // The main looper stays paused between calls, so frames run only here: 0.05 s idles 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        return this;
    }

    public static List<Actor> actors(Predicate<Actor> test) {
        List<Actor> out = new ArrayList<>();
        collect(game().getStage().getRoot(), test, out);
        return out;
    }

    /**
     * Depth first, parent before children, so get(0) on the result is the first match in stage
     * order.
     */
    private static void collect(Actor actor, Predicate<Actor> test, List<Actor> out) {
        if (test.test(actor)) {
            out.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, test, out);
            }
        }
    }

    /** The texts of the stage's labels and text buttons, in stage order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Actor a : actors(a -> a instanceof Label || a instanceof TextButton)) {
            // A text button's own label is skipped so its text is listed once.
            if (a instanceof Label && a.getParent() instanceof TextButton) {
                continue;
            }
            out.add(a instanceof Label ? ((Label) a).getText().toString() : ((TextButton) a).getText().toString());
        }
        return out;
    }

    /** The visible actor showing the text (a text button or a label). */
    public static Actor withText(String text) {
        for (Actor a : actors(a -> a instanceof TextButton ? ((TextButton) a).getText().toString().equals(text)
                : a instanceof Label && ((Label) a).getText().toString().equals(text))) {
            // Only the actor's own visible flag is checked, not its parents'.
            if (a.isVisible()) {
                return a;
            }
        }
        throw new AssertionError("no actor shows \"" + text + "\" on " + texts());
    }

    /** The centre of an actor in screen pixels (y down). */
    public static Vector2 screenCentre(Actor actor) {
        // stageToScreenCoordinates turns stage y (up) into screen y (down).
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return game().getStage().stageToScreenCoordinates(v);
    }

    public AppDriver tap(Actor actor) {
        Vector2 p = screenCentre(actor);
        // The second of idling after the touch lets the tap's actions and screen changes finish.
        return touch(MotionEvent.ACTION_DOWN, p.x, p.y).touch(MotionEvent.ACTION_UP, p.x, p.y).idle(1);
    }

    public AppDriver tap(String text) {
        return tap(withText(text));
    }

    /** Touch down at one screen point, move in steps to another, and lift there. */
    public AppDriver drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // Five moves, each a fifth of the way; the last lands on the target, so the lift happens
        // there.
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5);
        }
        return touch(MotionEvent.ACTION_UP, toX, toY).idle(1);
    }

    /** Drags the row's figure in the slot so that its lower-left block lands on board cell (i, j). */
    public AppDriver drop(int slot, int i, int j) {
        Figure f = ((FigureRow) actors(a -> a instanceof FigureRow).get(0)).getFigures()[slot];
        GameField board = (GameField) actors(a -> a instanceof GameField).get(0);
        float cell = board.getWidth() / board.getSize();
        Vector2 from = screenCentre(f);
        // While dragged, the figure is centred on the finger and floats one block above it.
        Vector2 to = board.localToStageCoordinates(new Vector2(i * cell + f.getBlocks().length * cell / 2, (j - 1) * cell));
        game().getStage().stageToScreenCoordinates(to);
        return drag(from.x, from.y, to.x, to.y);
    }

    public AppDriver touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the meta state is 0. The event is recycled
        // once the launcher has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.onTouchEvent(event);
        event.recycle();
        return idle(0.05);
    }

    public AppDriver back() {
        // Only a key-down event is sent; the launcher reacts to it alone.
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return idle(1);
    }

    /** Gdx's height, for turning stage y (up) into screen y (down). */
    public static int screenHeight() {
        return Gdx.graphics.getHeight();
    }
}
