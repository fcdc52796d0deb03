/*
 * Builds the about panel: a logo, a label and a title placed at fixed fractions of the panel
 * height, above a table of text buttons. Each button plays the click sound and then calls one
 * MainGame action. The rotation button is the exception: it cycles the game's ControlScheme
 * through cycleRotation and relabels itself through refreshRotationLabel, and both read the
 * current value back from MainGame. show() points global input at a multiplexer of the game stage
 * and a key handler, so Escape or Back closes the panel through hide().
 */
package app.grid;

import app.game.SoundEffect;
import app.main.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class AboutDialog extends FadePanel {

    private final TextButton rotationButton;
    private final InputProcessor inputProcessor;

    public AboutDialog() {
        // Both dimensions derive from the screen width, so the panel keeps its shape on any
        // screen; with a 720-pixel width it is 648 wide and about 1267 tall.
        super(MainGame.screenWidth *0.9f, MainGame.screenWidth *1.76f);

        final MainGame game = MainGame.getInstance();

        AtlasRegion logo = game.getThemeAssets().getAtlas().findRegion("logo_small");
        Actor logoActor = new Image(logo);
        logoActor.setSize(0.71456f* MainGame.screenWidth, 0.2464f* MainGame.screenWidth);
        // Centers the logo horizontally and puts its bottom edge at 84% of the panel height.
        logoActor.setPosition((getWidth()-logoActor.getWidth())/2, 0.84f*getHeight());

        Label versionLabel = new Label(" v. 2.6", game.getThemeAssets().getSkin());
        versionLabel.setAlignment(Align.center);
        versionLabel.setWidth(getWidth());
        versionLabel.setPosition(0, 0.81f*getHeight());
        // controls
        Label rotationTitle = new Label(game.getBundle().get("rotation_method"), game.getThemeAssets().getSkin());
        rotationTitle.setAlignment(Align.center);
        rotationTitle.setWidth(getWidth());
        rotationTitle.setPosition(0, 0.73f*getHeight());

        // rotation button
        rotationButton = new TextButton("", game.getThemeAssets().getSkin());
        // Must run after rotationButton is assigned, since it writes that button's text from the
        // current rotation method.
        refreshRotationLabel();
        rotationButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                cycleRotation();
            }
        });

        // privacy
        Actor privacyButton = new TextButton(game.getBundle().get("privacy"), game.getThemeAssets().getSkin());
        privacyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.openPrivacyPolicy();
            }
        });

        // rate button
        Actor rateButton = new TextButton(game.getBundle().get("rate"), game.getThemeAssets().getSkin());
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.rateApp();
            }
        });

        // website button
        Actor siteButton = new TextButton(game.getBundle().get("home_page"), game.getThemeAssets().getSkin());
        siteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.openHomePage();
            }
        });

        // ads button
        Actor adsButton = new TextButton(game.getBundle().get("conf_ads"), game.getThemeAssets().getSkin());
        adsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                game.openStore();
            }
        });

        // Close button
        Actor closeButton = new TextButton(game.getBundle().get("close"), game.getThemeAssets().getSkin());
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                hide();
            }
        });

        Table table = new Table();
        table.setSize(getWidth(), getHeight()*0.7f);
        table.setPosition(0, 0.03f*getHeight());
        // These defaults apply to every cell added afterwards: each button is getLargeSize() wide
        // and getSmallSize() tall, and expand lets the rows share the table's spare height.
        table.defaults().size(game.getLargeSize(), game.getSmallSize()).expand();
        table.add(rotationButton).padTop(0).row();
        // Checked once at construction: the ads row appears only if the game reports paused when
        // the dialog is built, and later pause changes do not add or remove it.
        if (game.isPaused()) {
            table.add(adsButton).row();
        }
        table.add(siteButton).row();
        table.add(privacyButton).row();
        table.add(rateButton).row();
        table.add(closeButton).expandY().row();

        addActor(logoActor);
        addActor(versionLabel);
        addActor(rotationTitle);

        addActor(table);

        // The stage gets each event first; a key it does not consume reaches the adapter, which
        // returns true for every key, so all key presses count as handled whether or not they
        // close the panel.
        inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    hide();
                }
                return true;
            }
        });
    }

    /**
     * Advances to the next ControlScheme constant in declaration order and wraps to the first;
     * with three constants, RIGHT_BUTTON (ordinal 2) gives (2+1)%3 = 0, which is TOUCH.
     */
    private void cycleRotation() {
                int oldIdx = MainGame.getInstance().getRotateMethod().ordinal();
                int newIdx = (oldIdx+1) % ControlScheme.values().length;
                ControlScheme newControl = ControlScheme.values()[newIdx];
                MainGame.getInstance().setRotateMethod(newControl);
                refreshRotationLabel();
    }

    /**
     * Maps each of the three schemes to its bundle string; a scheme with no case here would leave
     * the button showing its previous text.
     */
    private void refreshRotationLabel() {
        switch (MainGame.getInstance().getRotateMethod()) {
            case TOUCH:
                rotationButton.setText(MainGame.getInstance().getBundle().get("touch"));
                break;
            case LEFT_BUTTON:
                rotationButton.setText(MainGame.getInstance().getBundle().get("left_button"));
                break;
            case RIGHT_BUTTON:
                rotationButton.setText(MainGame.getInstance().getBundle().get("right_button"));
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(inputProcessor);
    }
}
