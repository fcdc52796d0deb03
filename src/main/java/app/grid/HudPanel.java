/*
 * Shows three counters (lines, score, best) side by side and a pause button over a stretched
 * nine-patch background. Each counter keeps a target and a shown value. The set methods move both
 * at once, while the animate methods change the target and let act() count the shown number upward
 * over about half a second. The getters return the target, so they reflect the latest value even
 * while an animation is still running. Sizes and positions all derive from the panel height in
 * sizeChanged.
 */
package app.grid;

import app.game.SoundEffect;
import app.main.MainGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HudPanel extends Group {
    private final ScoreCounter linesValue;
    private final ScoreCounter scoreValue;
    private final ScoreCounter bestValue;
    private final ImageButton pauseButton;

    public HudPanel(final MainGame game) {
        NinePatch background = game.getThemeAssets().getAtlas().createPatch("info_bg_round");
        background.scale(MainGame.scale, MainGame.scale);

        // Background
        Image backgroundImage = new Image(background);
        backgroundImage.setFillParent(true);

        // Values
        BitmapFont captionFont = game.getSkin().getFont("info-font");
        // All three counters share these two fonts.
        BitmapFont numberFont = game.getSkin().getFont("digits-font");
        linesValue = new ScoreCounter(captionFont, numberFont, game.getBundle().get("lines_cap"));
        scoreValue = new ScoreCounter(captionFont, numberFont, game.getBundle().get("score_cap"));
        bestValue = new ScoreCounter(captionFont, numberFont, game.getBundle().get("best_cap"));

        // Menu
        pauseButton = new ImageButton(game.getSkin(), "pause");
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound goes through getSoundManager(), the object used for every sound
                // effect in these files.
                game.getSoundManager().play(SoundEffect.CLICK);
                game.getGameScreen().pause();
            }
        });

        addActor(backgroundImage);
        addActor(linesValue);
        addActor(scoreValue);
        addActor(bestValue);
        addActor(pauseButton);
    }

    public int getBest() {
        return bestValue.getTarget();
    }

    public int getLines() {
        return linesValue.getTarget();
    }

    public void setBest(int best) {
        bestValue.setValue(best);
    }

    public void setLines(int lines) {
        linesValue.setValue(lines);
    }

    public void setScore(int score) {
        scoreValue.setValue(score);
    }

    public void animateBest(int best) {
        bestValue.animateTo(best);
    }

    public void animateLines(int lines) {
        linesValue.animateTo(lines);
    }

    public void animateScore(int score) {
        scoreValue.animateTo(score);
    }


    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        // Counters are 1.8 heights wide and sit edge to edge at x = 0, 1.8h and 3.6h; with height
        // 100 they fill x 0 to 540, and the 80-pixel pause button sits 90 in from the right edge
        // and 10 up.
        linesValue.setSize(1.8f*getHeight(), getHeight());
        scoreValue.setSize(1.8f*getHeight(), getHeight());
        bestValue.setSize(1.8f*getHeight(), getHeight());
        pauseButton.setSize(0.8f*getHeight(), 0.8f*getHeight());

        linesValue.setPosition(0, 0);
        scoreValue.setPosition(linesValue.getWidth(), 0);
        bestValue.setPosition(linesValue.getWidth() * 2, 0);
        pauseButton.setPosition(getWidth()-getHeight()*0.9f, 0.1f*getHeight());
    }

    private static class ScoreCounter extends Actor {
        /**
         * Time carried between act calls; whole intervals are turned into counted units and the
         * remainder is kept.
         */
        private float elapsed = 0;

        private int targetValue;
        private int shownValue;

        private final BitmapFont font;
        private final BitmapFont digitFont;

        private final GlyphLayout caption;
        private final GlyphLayout valueText;

        /**
         * Seconds per counted unit, set by animateTo.
         */
        private float interval;

        ScoreCounter(BitmapFont font, BitmapFont digitFont, String capStr) {
            this.font = font;
            this.digitFont = digitFont;
            // The color is set on the shared digit font, so it applies to all text drawn with that
            // font, not just this counter.
            this.digitFont.setColor(1, 0.78f, 0, 1);

            caption = new GlyphLayout(font, capStr);
            valueText = new GlyphLayout();
        }

        @Override
        public void act(float delta) {
            // Counts only upward. Example: with interval 0.01 and elapsed 0.035, steps = 3, the
            // shown value rises by 3 (clamped to the target) and 0.005 is kept for the next frame.
            if (shownValue < targetValue) {
                elapsed += delta;
                if (elapsed > interval) {
                    int steps = (int) (elapsed / interval);
                    shownValue += steps;
                    if (shownValue > targetValue) {
                        shownValue = targetValue;
                    }
                    valueText.setText(digitFont, shownValue+"");
                    elapsed -= interval*steps;
                }
            }
        }

        public int getTarget() {
            return targetValue;
        }

        /**
         * Jumps without animation; elapsed and interval keep their old values.
         */
        void setValue(int value) {
            targetValue = value;
            shownValue = value;
            valueText.setText(digitFont, value+"");
        }

        /**
         * The interval is 0.5 divided by the distance, so any climb takes about half a second:
         * going from 10 to 60 gives 0.01 seconds per unit. A target of 0 resets the display at
         * once, and a target at or below the shown value jumps straight to it.
         */
        public void animateTo(int value) {
            targetValue = value;
            if (value == 0) {
                shownValue = 0;
                valueText.setText(digitFont, 0+"");
            }

            if (shownValue < targetValue) {
                interval = 0.5f / (value-shownValue);
            }
            else {
                shownValue = targetValue;
                valueText.setText(digitFont, targetValue+"");
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Caption and number are each centered horizontally, the caption placed above the
            // number; BitmapFont draws downward from the given y, so these y values mark the top
            // of each text.
            float x = getX() + (getWidth()-caption.width)/2;
            float y = getY() + getHeight()/1.6f + caption.height;
            font.draw(batch, caption, x, y);

            float valueX = getX() + (getWidth()-valueText.width)/2;
            float valueY = getY() + getHeight()/2.1f;
            digitFont.draw(batch, valueText, valueX, valueY);
        }
    }
}
