/*
 * Checks the options and theme dialogs through the running app. The rotation method cycles through
 * its labels and is saved, and the theme picker wraps around and swaps the atlas regions. The
 * light/dark switch sets the window's navigation and status bar colours from resource ids.
 */
package tk.teldenia.tentwelve.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.Window;

import app.billing.ResourceIds;
import app.grid.ControlScheme;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The options dialog's rotation method, the theme dialog's themes and background switch.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsThemesTest {

    /**
     * Returns the first image button whose style is the skin's named style; the comparison is by
     * identity, so a copy of the style would not match.
     */
    private static Actor button(String style) {
        ImageButtonStyle wanted = AppDriver.game().getSkin().get(style, ImageButtonStyle.class);
        return AppDriver.actors(a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == wanted).get(0);
    }

    @Test
    public void rotationMethodCyclesAndIsSaved() {
        AppDriver app = AppDriver.startWithAge();
        app.tap(button("options"));
        // Each tap on the label moves the method one step: Touch becomes LEFT_BUTTON, which is
        // saved as that enum name.
        app.tap("Touch");
        assertEquals("LEFT_BUTTON", AppDriver.game().getPrefs().getString("ROTATE_METHOD"));
        // Left button goes to Right button and then back to Touch, completing the cycle.
        app.tap("Left button").tap("Right button");
        assertEquals(ControlScheme.TOUCH, AppDriver.game().getRotateMethod());
        app.tap("Touch");
        assertEquals(ControlScheme.LEFT_BUTTON, AppDriver.game().getRotateMethod());
        // Back closes the options dialog, so its labels leave the stage.
        app.back();
        assertFalse(AppDriver.texts().contains("Left button"));
    }

    @Test
    public void themeWrapsAndIsAppliedAndSaved() {
        AppDriver app = AppDriver.startWithAge();
        app.tap(button("theme"));
        // MODERN, back to LEGACY, then wraps to LEGO.
        app.tap(button("left")).tap(button("left"));
        app.tap("Apply");
        assertEquals("LEGO", AppDriver.game().getPrefs().getString("THEME"));
        // After applying, regions index 1 holds the atlas's lego10 region.
        assertSame(AppDriver.game().getThemeAssets().getAtlas().findRegion("lego10"),
                AppDriver.game().getThemeAssets().getRegions()[1]);
    }

    @Test
    public void backgroundSwitchChangesBarColours() {
        AppDriver app = AppDriver.startWithAge();
        Window window = app.launcher.getWindow();
        app.tap(button("theme"));
        app.tap("Light");
        // Light stores "background" under screen_bg and gives both bars the On colours; Dark
        // switches them to the Off colours.
        assertEquals("background", AppDriver.game().getPrefs().getString("screen_bg"));
        assertEquals(app.launcher.getResources().getColor(ResourceIds.navigationBarOn), window.getNavigationBarColor());
        assertEquals(app.launcher.getResources().getColor(ResourceIds.statusBarOn), window.getStatusBarColor());
        app.tap("Dark");
        assertEquals(app.launcher.getResources().getColor(ResourceIds.navigationBarOff), window.getNavigationBarColor());
        assertEquals(app.launcher.getResources().getColor(ResourceIds.statusBarOff), window.getStatusBarColor());
    }
}
