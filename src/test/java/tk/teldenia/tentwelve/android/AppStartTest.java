package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone does and prints the texts on the screen (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsAgeKeypadThenMenu() {
        AppDriver.start();
        List<String> first = AppDriver.texts();
        System.out.println("First start: " + first);
        // "7" is a keypad digit, so the first start shows the age keypad.
        assertTrue(first.contains("7"));

        // With an age stored, a new start lands on the menu with both modes listed.
        AppDriver.startWithAge();
        List<String> menu = AppDriver.texts();
        System.out.println("Menu: " + menu);
        assertTrue(menu.contains(AppDriver.game().getBundle().get("basic")));
        assertTrue(menu.contains(AppDriver.game().getBundle().get("extra")));
    }
}
