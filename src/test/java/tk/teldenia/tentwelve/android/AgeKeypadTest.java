/*
 * Drives the first-start age keypad through the running app. Typed digits appear in a caption
 * label, and the delete and continue buttons fade in and become touchable only once something is
 * typed. Continue stores the age in the "data" preferences, creates the launcher's interstitial
 * ads and opens the menu. The tests also check that a later start skips the keypad, that continue
 * with nothing typed does nothing, and that back quits.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.screen.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The age keypad of the first start (issue 11).
 */
@RunWith(RobolectricTestRunner.class)
public class AgeKeypadTest {

    /**
     * Reads the age straight from the "data" preferences, where 0 means none is stored.
     */
    private static int storedAge() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getInt("age", 0);
    }

    private static String typedAge() {
        // The typed digits live in the only label with the skin's dialog_caption style; styles are
        // compared by identity.
        return ((Label) AppDriver.actors(a -> a instanceof Label && ((Label) a).getStyle()
                == AppDriver.game().getSkin().get("dialog_caption", Label.LabelStyle.class)).get(0)).getText().toString();
    }

    /**
     * Opacity and touchability are both checked, since a faded button that still took taps would
     * pass an alpha check alone.
     */
    private static boolean shown(Actor button) {
        return button.getColor().a == 1f && button.isTouchable();
    }

    private static boolean hidden(Actor button) {
        return button.getColor().a == 0f && button.getTouchable() == Touchable.disabled;
    }

    @Test
    public void digitsDeleteAndContinueStoreTheAgeAndOpenTheMenu() {
        AppDriver app = AppDriver.start();
        Actor delete = AppDriver.withText("<");
        Actor next = AppDriver.withText(AppDriver.game().getBundle().get("continue"));
        assertTrue(hidden(delete) && hidden(next));

        // A leading 0 is dropped, so the buttons stay hidden.
        app.tap("0");
        assertTrue(hidden(delete) && hidden(next));
        // The fourth digit is ignored because at most three are kept, which gives 427.
        app.tap("4").tap("2").tap("7").tap("1");
        assertEquals("427", typedAge());
        assertTrue(shown(delete) && shown(next));

        app.tap(delete).tap(delete);
        assertEquals("4", typedAge());
        assertTrue(shown(delete));
        app.tap(delete);
        assertEquals("", typedAge());
        assertTrue(hidden(delete) && hidden(next));

        app.tap("1").tap("8");
        // The ads field is read by reflection and stays null until an age is confirmed.
        assertNull(ReflectionHelpers.getField(app.launcher, "interstitialAds"));
        app.tap(next);
        assertEquals(18, storedAge());
        assertNotNull(ReflectionHelpers.getField(app.launcher, "interstitialAds"));
        assertTrue(AppDriver.texts().contains(AppDriver.game().getBundle().get("basic")));

        // With the age already stored, starting again goes straight to the menu instead of the
        // loading screen.
        AppDriver.start();
        assertFalse(AppDriver.game().getScreen() instanceof LoadingScreen);
        assertTrue(AppDriver.texts().contains(AppDriver.game().getBundle().get("basic")));
    }

    @Test
    public void emptyContinueDoesNothingAndBackQuits() {
        AppDriver app = AppDriver.start();
        app.tap(AppDriver.game().getBundle().get("continue"));
        assertEquals(0, storedAge());
        assertTrue(AppDriver.game().getScreen() instanceof LoadingScreen);
        assertFalse(app.launcher.isFinishing());

        app.back();
        assertTrue(app.launcher.isFinishing());
    }
}
