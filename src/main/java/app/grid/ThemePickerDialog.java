/*
 * Builds a dialog for two appearance settings. The background button toggles the screen background
 * at once through ThemeAssets and relabels itself from the "screen_bg" preference. The block theme
 * is only a local selection: the arrow buttons step it through SkinStyle with wrap-around and
 * refresh the preview image. show() routes input through the stage and a key handler that hides on
 * Escape or Back.
 */
package app.grid;

import app.game.SoundEffect;
import app.main.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class ThemePickerDialog extends FadePanel {
    /**
     * Pending selection, seeded from the current theme when the dialog is built.
     */
    private SkinStyle theme;
    private final TextButton modeButton;
    private final Image preview;
    private final InputProcessor inputProcessor;

    ThemePickerDialog() {
        super(0.9f*MainGame.screenWidth, 1.22f*MainGame.screenWidth);
        final MainGame game = MainGame.getInstance();
        theme = game.getThemeAssets().getTheme();

        // Background
        Label backgroundTitle = new Label(game.getBundle().get("background"), game.getSkin());
        backgroundTitle.setWidth(getWidth());
        backgroundTitle.setAlignment(Align.center);
        backgroundTitle.setPosition(0, 0.88f*getHeight());

        // Created with empty text; refreshModeLabel fills it in once the button is sized and
        // placed.
        modeButton = new TextButton("", game.getSkin());
        modeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.getThemeAssets().toggleBackground();
                refreshModeLabel();
            }
        });
        modeButton.setSize(game.getLargeSize(), game.getSmallSize());
        // Positioning uses the button's width, so it must follow setSize.
        modeButton.setPosition(getWidth()/2 - modeButton.getWidth()/2, 0.71f*getHeight());
        refreshModeLabel();

        // Theme
        Label title = new Label(game.getBundle().get("blocks_theme"), game.getSkin());
        title.setWidth(getWidth());
        title.setAlignment(Align.center);
        title.setPosition(0, 0.6f*getHeight());

        preview = new Image();
        // Square preview at 38.4% of the screen width, centered horizontally, with its bottom at
        // 25% of the panel height.
        preview.setSize(0.384f*MainGame.screenWidth, 0.384f*MainGame.screenWidth);
        preview.setPosition(getWidth()/2 - preview.getWidth()/2, 0.25f*getHeight());
        refreshPreview();

        Actor leftButton = new ImageButton(game.getThemeAssets().getSkin(), "left");
        leftButton.setSize(game.getSmallSize(), game.getSmallSize());
        // The arrows flank the center symmetrically: the left one's right edge is 1.5 button
        // widths left of center, and the right one's left edge is 1.5 widths right of it.
        leftButton.setPosition(getWidth()/2-2.5f*leftButton.getWidth(), 0.345f*getHeight());
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);

                // Stepping back from the first theme (ordinal 0) gives -1, which wraps to the last
                // constant.
                int idx = theme.ordinal()-1;
                if (idx < 0) {
                    idx = SkinStyle.values().length-1;
                }
                theme = SkinStyle.values()[idx];
                refreshPreview();
            }
        });
        addActor(leftButton);

        Actor rightButton = new ImageButton(game.getThemeAssets().getSkin(), "right");
        rightButton.setSize(game.getSmallSize(), game.getSmallSize());
        rightButton.setPosition(getWidth()/2+1.5f*rightButton.getWidth(), 0.345f*getHeight());
        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);

                // The modulo wraps forward from the last constant to the first.
                int idx = (theme.ordinal() + 1) % SkinStyle.values().length;
                theme = SkinStyle.values()[idx];
                refreshPreview();
            }
        });
        addActor(rightButton);

        Actor apply = new TextButton(game.getBundle().get("apply"), game.getSkin());
        apply.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                // Only here is the chosen theme handed to ThemeAssets; closing by other means
                // drops the choice.
                MainGame.getInstance().getThemeAssets().setTheme(theme);
                hide();
            }
        });
        apply.setSize(game.getLargeSize(), game.getSmallSize());
        // Placed 0.6 small-size units from the bottom, the same height as the bottom button in
        // AdsDialog.
        apply.setPosition(getWidth()/2 - apply.getWidth()/2, 0.6f*game.getSmallSize());

        addActor(backgroundTitle);
        addActor(modeButton);
        addActor(title);
        addActor(preview);
        addActor(apply);

        inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Escape and Back hide the dialog; every key press is reported as handled.
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    hide();
                }
                return true;
            }
        });
    }

    private void refreshModeLabel() {
        MainGame game = MainGame.getInstance();
        // Reads the stored preference, defaulting to "background_light"; only the exact value
        // "background" gives the dark label, and any other value shows light.
        String screenBg = game.getPrefs().getString("screen_bg", "background_light");
        if (screenBg.equals("background")) {
            modeButton.setText(game.getBundle().get("dark"));
        }
        else {
            modeButton.setText(game.getBundle().get("light"));
        }
    }

    /**
     * Each of the six cases picks a matching atlas region and wraps it in a new drawable; a style
     * with no case leaves the preview unchanged.
     */
    private void refreshPreview() {
        switch (theme) {
            case LEGACY:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("legacy_theme")));
                break;
            case MODERN:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("modern_theme")));
                break;
            case WOODEN:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("wooden_theme")));
                break;
            case PYRAMID:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("pyramid_theme")));
                break;
            case MOD:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("mod_theme")));
                break;
            case LEGO:
                preview.setDrawable(new TextureRegionDrawable(MainGame.getInstance().getThemeAssets().getAtlas().findRegion("lego_theme")));
                break;
        }
    }

    @Override
    public void show() {
        // Takes over global input after the base show, so both stage clicks and the key handler
        // reach this dialog.
        super.show();
        Gdx.input.setInputProcessor(inputProcessor);
    }
}
