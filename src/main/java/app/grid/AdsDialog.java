/*
 * Builds a square dialog whose contents depend on game.isAdLoaded() at construction: when true it
 * shows two information labels, otherwise a prompt with purchase and restore buttons. Both layouts
 * share a bottom button that hides the dialog, labelled close in the first case and cancel in the
 * second. As in the other dialogs, show() routes input through the stage and a key handler that
 * hides on Escape or Back.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class AdsDialog extends FadePanel {

    private final InputProcessor inputProcessor;

    /**
     * Package-private, so it is created from within this package, as BottomMenu does.
     */
    AdsDialog() {
        super(0.9f*MainGame.screenWidth, 0.9f*MainGame.screenWidth);
        final MainGame game = MainGame.getInstance();
        // The branch is fixed when the dialog is built; a later change in isAdLoaded() takes
        // effect only in a new AdsDialog.
        if (game.isAdLoaded()) {
            Label adsDisabledLabel = new Label(game.getBundle().get("ads_disabled"), game.getSkin());
            adsDisabledLabel.setWidth(getWidth());
            adsDisabledLabel.setAlignment(Align.center);
            adsDisabledLabel.setPosition(0, 0.8f*getHeight());

            Label thanksLabel = new Label(game.getBundle().get("thank_for_support"), game.getSkin());
            thanksLabel.setWidth(getWidth()*0.8f);
            thanksLabel.setWrap(true);
            thanksLabel.setAlignment(Align.center);
            // An x of 10% of the width with an 80% label width centers the wrapped text with equal
            // margins.
            thanksLabel.setPosition(getWidth()*0.1f, 0.5f*getHeight());

            addActor(adsDisabledLabel);
            addActor(thanksLabel);
        }
        else {
            Label adsLabel = new Label(game.getBundle().get("disable_ads"), game.getSkin());
            adsLabel.setWidth(getWidth());
            adsLabel.setAlignment(Align.center);
            adsLabel.setPosition(0, 0.84f*getHeight());

            Actor purchase = new TextButton(game.getBundle().get("purchase"), game.getSkin());
            purchase.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    hide();
                    game.postRunnable(null);
                }
            });
            purchase.setSize(game.getLargeSize(), game.getSmallSize());

            Actor restore = new TextButton(game.getBundle().get("restore"), game.getSkin());
            restore.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    hide();
                    game.onLoaded();
                }
            });
            restore.setSize(game.getLargeSize(), game.getSmallSize());

            // Heights count in small-size units from the bottom: with getSmallSize() of 100,
            // purchase sits at 360, restore at 210 and the shared button at 60, so each 1.5-unit
            // step leaves half a unit between buttons one unit tall.
            purchase.setPosition(getWidth()/2 - purchase.getWidth()/2, 3.6f*game.getSmallSize());
            restore.setPosition(getWidth()/2 - restore.getWidth()/2, 2.1f*game.getSmallSize());

            addActor(adsLabel);
            addActor(purchase);
            addActor(restore);
        }

        // Cancel or close
        TextButton cancel = new TextButton(game.getBundle().get("cancel"), game.getSkin());
        // Same check as the layout branch above, so the label matches the info-only layout.
        if (game.isAdLoaded()) {
            cancel.setText(game.getBundle().get("close"));
        }
        cancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                hide();
            }
        });
        cancel.setSize(game.getLargeSize(), game.getSmallSize());
        cancel.setPosition(getWidth()/2 - cancel.getWidth()/2, 0.6f*game.getSmallSize());

        addActor(cancel);

        // Only Escape and Back hide the dialog, but every key press is reported as handled.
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

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(inputProcessor);
    }
}
