/*
 * The constructor installs key handling and builds the age label and two buttons that start
 * hidden; show then lays out the frame, captions, age display and a ten-key keypad on root. Keypad
 * clicks go to appendDigit and the back button to deleteDigit; both edit the shared age string and
 * keep the label and the buttons' visibility in step with it. The callback from setOnSuccess runs
 * at most once, when Continue accepts a non-empty age. Escape and Back quit the game at any time
 * while this screen's input is installed.
 */
package game.screen;

import app.game.SoundEffect;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.InputMultiplexer;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.main.MainGame;

/**
 * Collects a number of one to three digits from an on-screen keypad. Continue passes it to
 * game.setAge, runs the onSuccess callback and fades to the menu screen.
 */
public class LoadingScreen extends BaseScreen {

    /**
     * May be null, in which case Continue only moves on; it is cleared after it runs.
     */
    private Runnable onSuccess;
    /**
     * Either empty or one to three digits with no leading zero; the only source for ageLabel and
     * for the number given to setAge.
     */
    private String age = "";
    private final Label ageLabel;
    private final TextButton deleteButton;
    private final TextButton continueButton;

    public LoadingScreen() {
        // Stage comes first in the multiplexer, so UI actors see each event before the key
        // adapter.
        InputProcessor[] handlers = {stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keyCode) {
                switch (keyCode) {
                    case Keys.ESCAPE:
                    case Keys.BACK:
                        game.quit();
                        break;

                }
                // Every key press is reported as handled, including keys other than Escape and
                // Back.
                return true;
            }
        }};
        InputMultiplexer inputHandlers = new InputMultiplexer(handlers);
        Gdx.input
                .setInputProcessor(inputHandlers);
        // Starts with the empty age text; its size and place are set later in show.
        ageLabel = new Label(age, game.getThemeAssets().getSkin(), "dialog_caption");
        deleteButton = new TextButton("<", game.getThemeAssets().getSkin(), "transparent");
        deleteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                deleteDigit();
            }
        });
        // Zero alpha plus disabled touch keeps it invisible and unclickable until appendDigit
        // fades it in after the first digit.
        deleteButton.setColor(1, 1, 1, 0f);
        deleteButton.setTouchable(Touchable.disabled);
        continueButton = new TextButton(game.getBundle().get("continue"), game.getThemeAssets().getSkin(), "default");
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                // An empty age is ignored. appendDigit allows no leading zero and at most three
                // digits, so parseInt always gets a value from 1 to 999.
                if (!age.isEmpty()) {
                    game.setAge(Integer.parseInt(age));
                    // Input is detached before the fade, so taps and keys during the 0.4 second
                    // transition do nothing and Continue cannot fire twice.
                    Gdx.input
                            .setInputProcessor(null);
                    if (onSuccess != null) {
                        onSuccess.run();
                        onSuccess = null;
                    }
                    fadeOutThen(game::showMenuScreen);
                }
            }
        });
        continueButton.setColor(1, 1, 1, 0f);
        continueButton.setTouchable(Touchable.disabled);
    }

    private void appendDigit(int digit) {
        // A leading zero is dropped, so keys 0, 4, 2 give "42" and the number is never zero.
        if (digit == 0 && age.isEmpty()) {
            return;
        }
        // A fourth digit is ignored: after "123" any key leaves the age and label unchanged.
        if(age.length() == 3){
            return;
        }
        age = age + digit;
        ageLabel.setText(age);
        // Clearing first stops a fade-out still running from deleteDigit, so it cannot fight the
        // fade-in.
        deleteButton.clearActions();
        deleteButton.addAction(Actions.fadeIn(0.2f));
        deleteButton.setTouchable(Touchable.enabled);
        continueButton.clearActions();
        continueButton.addAction(Actions.fadeIn(0.3f));
        continueButton.setTouchable(Touchable.enabled);
    }

    /**
     * Does nothing on an empty age. When the last digit is removed, both buttons fade out and stop
     * taking touches.
     */
    private void deleteDigit() {
        if (!age.isEmpty()) {
            // For example "123" becomes "12"; only the last digit goes.
            age = age.substring(0, age.length() - 1);
            ageLabel.setText(age);
            if (age.isEmpty()) {
                continueButton.clearActions();
                continueButton.addAction(Actions.fadeOut(0.2f));
                continueButton.setTouchable(Touchable.disabled);
                deleteButton.clearActions();
                deleteButton.addAction(Actions.fadeOut(0.2f));
                deleteButton.setTouchable(Touchable.disabled);
            }
        }
    }

    private void fadeOutThen(Runnable runnable) {
        root.clearActions();
        // Moves root to the origin over 0.4 seconds with a fade curve.
        root.addAction(Actions.moveTo(0, 0, 0.4f, Interpolation.fade));
        // The runnable is queued on stage after the same 0.4 second delay, so it runs when root's
        // move ends.
        stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(runnable)));
    }

    @Override
    public void show() {
        super.show();

        // Large frame centred in root, 0.9 screen widths wide and 1.7 tall; its bottom y is the
        // base for every vertical offset below.
        Sprite sprite = game.getThemeAssets().getAtlas().createSprite("frame");
        sprite.setScale(MainGame.scale, MainGame.scale);
        Image image = new Image(sprite);
        image.setSize(MainGame.screenWidth * 0.9f, MainGame.screenWidth * 1.7f);
        image.setPosition(root.getWidth() / 2f - image.getWidth() / 2f, root.getHeight() / 2f - image.getHeight() / 2f);
        root.addActor(image);

        Label label = new Label(game.getBundle().get("welcome"), game.getThemeAssets().getSkin(), "default");
        label.setSize(image.getWidth() * 0.9f, MainGame.screenWidth * 0.15f);
        label.setWrap(true);
        label.setAlignment(Align.center);
        // Vertical offsets are measured up from the frame's bottom in screen widths: welcome 1.5,
        // request 1.26, age frame 1.07, top keypad row 0.85, continue 0.05.
        label.setPosition(root.getWidth() / 2f - label.getWidth() / 2f, image.getY() + MainGame.screenWidth * 1.5f);
        root.addActor(label);
        label = new Label(game.getBundle().get("age_request"), game.getThemeAssets().getSkin(), "default");
        label.setSize(image.getWidth() * 0.9f, MainGame.screenWidth * 0.22f);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setPosition(root.getWidth() / 2f - label.getWidth() / 2f, image.getY() + MainGame.screenWidth * 1.26f);
        root.addActor(label);

        sprite = game.getThemeAssets().getAtlas().createSprite("frame");
        sprite.setScale(MainGame.scale, MainGame.scale);
        Image ageFrame = new Image(sprite);
        ageFrame.setSize(MainGame.screenWidth * 0.56f, MainGame.screenWidth * 0.15f);
        ageFrame.setPosition(root.getWidth() / 2f - ageFrame.getWidth() / 2f, image.getY() + MainGame.screenWidth * 1.07f);
        root.addActor(ageFrame);

        // Matches the age frame exactly, so centred digits sit inside it.
        ageLabel.setSize(ageFrame.getWidth(), ageFrame.getHeight());
        ageLabel.setPosition(ageFrame.getX(), ageFrame.getY());
        ageLabel.setAlignment(Align.center);
        root.addActor(ageLabel);

        // Square button at the right end of the age frame, laid over ageLabel.
        deleteButton.setSize(ageFrame.getHeight(), ageFrame.getHeight());
        deleteButton.setPosition(ageFrame.getRight() - deleteButton.getWidth(), ageFrame.getY());
        root.addActor(deleteButton);

        // Side of each keypad key; keys are spaced 1.1 sides apart on both axes.
        float buttonSize = MainGame.getInstance().getSmallSize() * 1.2f;
        for (int i = 1; i < 10; ++i) {
            // Copied into a final local so each listener keeps its own digit rather than the loop
            // counter.
            final int value = i;
            // Keys 1 to 9 form a 3 by 3 grid: i = 5 gives row 1, column 1, the centre key, and i =
            // 7 gives row 2, column 0, bottom left. Column 0 to 2 maps to an offset of -1 to +1
            // spacings from the centre, and each row sits one spacing lower.
            int rowPosition = (i - 1) / 3;
            int columnPosition = (i - 1) % 3;
            TextButton button = new TextButton(Integer.toString(value), game.getThemeAssets().getSkin(), "round");
            button.setSize(buttonSize, buttonSize);
            button.setPosition(root.getWidth() / 2f + (columnPosition - 1) * buttonSize * 1.1f - button.getWidth() / 2f,
                    image.getY() + MainGame.screenWidth * 0.85f - rowPosition * buttonSize * 1.1f);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(SoundEffect.CLICK);
                    appendDigit(value);
                }
            });
            root.addActor(button);
        }

        TextButton button = new TextButton("0", game.getThemeAssets().getSkin(), "round");
        button.setSize(buttonSize, buttonSize);
        // Zero sits under the middle column, 3.3 key sides below the top row, which is the fourth
        // row at 1.1 spacing (3 × 1.1).
        button.setPosition(root.getWidth() / 2f - button.getWidth() / 2f, image.getY() + MainGame.screenWidth * 0.85f - 3.3f * buttonSize);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(SoundEffect.CLICK);
                appendDigit(0);
            }
        });
        root.addActor(button);

        // Sized from the game's large and small sizes; still hidden until appendDigit reveals it.
        continueButton.setSize(MainGame.getInstance().getLargeSize(), MainGame.getInstance().getSmallSize());
        continueButton.setPosition(root.getWidth()/2f - continueButton.getWidth()/2f, image.getY() + MainGame.screenWidth * 0.05f);
        root.addActor(continueButton);

    }

    /**
     * Replaces any earlier callback; it only takes effect if set before Continue accepts an age.
     */
    public void setOnSuccess(Runnable onSuccess) {
        this.onSuccess = onSuccess;
    }
}
