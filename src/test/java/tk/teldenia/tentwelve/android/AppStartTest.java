package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.main.MainGame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone does and prints the texts on the screen (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs SplashScreenActivity, opens the launcher from the Intent it starts, lets frames run. */
    static AndroidLauncher start() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return launcher;
    }

    static List<String> texts(Actor actor, List<String> out) {
        if (actor instanceof Label) {
            out.add(((Label) actor).getText().toString());
        } else if (actor instanceof TextButton) {
            out.add(((TextButton) actor).getText().toString());
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                texts(child, out);
            }
        }
        return out;
    }

    static List<String> screenTexts() {
        return texts(MainGame.getInstance().getStage().getRoot(), new ArrayList<>());
    }

    @Test
    public void firstStartShowsAgeKeypadThenMenu() {
        start();
        List<String> first = screenTexts();
        System.out.println("First start: " + first);
        assertTrue(first.contains("7"));

        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putInt("age", 20).commit();
        start();
        List<String> menu = screenTexts();
        System.out.println("Menu: " + menu);
        assertTrue(menu.contains(MainGame.getInstance().getBundle().get("basic")));
        assertTrue(menu.contains(MainGame.getInstance().getBundle().get("extra")));
    }
}
