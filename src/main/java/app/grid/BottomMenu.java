/*
 * Lays out a row of image buttons over a nine-patch background stretched to fill the group. The
 * cart button is added only when game.isReady() is true at construction, and sizeChanged checks
 * the same flag to choose a five- or four-button layout, so the two checks must agree. The stats
 * button has no action until setStatsListener installs one; the other buttons play the click sound
 * and then open a dialog or call into MainGame.
 */
package app.grid;

import app.game.SoundEffect;
import app.main.MainGame;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BottomMenu extends Group {
    private final MainGame game = MainGame.getInstance();
    private final ImageButton statsButton;
    private final ImageButton cartButton;
    private final ImageButton leaderboardsButton;
    private final ImageButton soundButton;
    private final ImageButton themeButton;

    public BottomMenu() {
        NinePatch background = game.getThemeAssets().getAtlas().createPatch("info_bg_round");
        // Scales the patch's fixed borders by MainGame.scale so the rounded corners keep their
        // size relative to the rest of the interface.
        background.scale(MainGame.scale, MainGame.scale);

        // Background
        Image backgroundImage = new Image(background);
        backgroundImage.setFillParent(true);

        // Store stuff
        cartButton = new ImageButton(game.getSkin(), "cart");
        cartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                // On Android the dialog opens only when isAdLoaded() is true, otherwise
                // postRunnable(null) is called; every other platform always opens the dialog.
                if (Gdx.app.getType() == ApplicationType.Android) {
                    if (game.isAdLoaded()) {
                        new AdsDialog().show();
                    }
                    else {
                        game.postRunnable(null);
                    }
                }
                else {
                    new AdsDialog().show();
                }
            }
        });

        // Leaderboards stuff
        leaderboardsButton = new ImageButton(game.getSkin(), "leaderboards");
        leaderboardsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.showLeaderboards();
            }
        });

        statsButton = new ImageButton(game.getSkin(), "stats");
        soundButton = new ImageButton(game.getSkin(), "sound");
        // The saved preference, default true, is applied before the ChangeListener is attached, so
        // this initial setChecked does not toggle the sound manager.
        soundButton.setChecked(game.getPrefs().getBoolean("sound", true));
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Runs on every change of checked state, from a click or a later setChecked,
                // toggling sound once per change.
                game.getSoundManager().toggle();
                game.getSoundManager().play(SoundEffect.CLICK);
            }
        });

        themeButton = new ImageButton(game.getSkin(), "theme");
        themeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getSoundManager().play(SoundEffect.CLICK);
                new ThemePickerDialog().show();
            }
        });

        addActor(backgroundImage);
        if (game.isReady()) {
            addActor(cartButton);
        }
        addActor(leaderboardsButton);
        addActor(statsButton);
        addActor(soundButton);
        addActor(themeButton);
    }

    /**
     * Clears all listeners already on the stats button so repeated calls replace the action rather
     * than stacking it.
     */
    public void setStatsListener(final ClickListener listener) {
        statsButton.clearListeners();
        statsButton.addListener(listener);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        // Buttons are square at 80% of the bar height and placed at 10% of it, which centers them
        // vertically.
        float size = 0.8f*getHeight();

        cartButton.setSize(size, size);
        leaderboardsButton.setSize(size, size);
        statsButton.setSize(size, size);
        soundButton.setSize(size, size);
        themeButton.setSize(size, size);

        // Offsets from the center step by 1.2 button sizes, leaving a 0.2-size gap: five buttons
        // run from -2.9 to 1.9+1 = 2.9 and four from -2.3 to 1.3+1 = 2.3, so each row is
        // symmetric. With height 100 (size 80) and width 800, the cart sits at x = 400-232 = 168.
        if (game.isReady()) {
            cartButton.setPosition(getWidth()/2 - size*2.9f, 0.1f*getHeight());
            leaderboardsButton.setPosition(getWidth()/2 - size*1.7f, 0.1f*getHeight());
            statsButton.setPosition((getWidth()-size)/2, 0.1f*getHeight());
            soundButton.setPosition(getWidth()/2 + size*0.7f, 0.1f*getHeight());
            themeButton.setPosition(getWidth()/2 + size*1.9f, 0.1f*getHeight());
        }
        else {
            leaderboardsButton.setPosition(getWidth() / 2 - size * 2.3f, 0.1f * getHeight());
            statsButton.setPosition(getWidth() / 2 - size * 1.1f, 0.1f * getHeight());
            soundButton.setPosition(getWidth() / 2 + size * 0.1f, 0.1f * getHeight());
            themeButton.setPosition(getWidth() / 2 + size * 1.3f, 0.1f * getHeight());
        }
    }
}
