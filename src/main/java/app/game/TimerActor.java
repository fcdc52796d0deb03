/*
 * A scene2d actor that counts down a millisecond budget while running. It draws a background
 * region with the remaining time as m:ss:t text. When the count reaches zero it stops and calls a
 * TimeUpListener. start and stop control counting; setTime also stops it.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TimerActor extends Actor {

    private final TextureRegion background;
    private final BitmapFont font;
    private final GlyphLayout layout;
    private final StringBuilder textBuilder;
    private int remainingMillis;
    private int lastTenth = 0;
    /**
     * Must be set before the timer can reach zero, since act calls it with no null check.
     */
    private TimeUpListener finishListener;
    private boolean running = false;

    public TimerActor(int totalTime, BitmapFont font, TextureRegion bg) {
        this.font = font;
        remainingMillis = totalTime;
        background = bg;
        layout = new GlyphLayout();
        textBuilder = new StringBuilder();
    }

    @Override
    public void act(float delta) {
        if (!running) {
            return;
        }
        // The compound assignment truncates back to int: 5000 − 16.7 becomes 4983.
        remainingMillis -= delta * 1000;
        if (remainingMillis <= 0) {
            // Stopping first makes later act calls return early, so the listener fires once per
            // run.
            running = false;
            remainingMillis = 0;
            finishListener.onTimeUp();
        }

        int min = remainingMillis / 60000;
        int sec = (remainingMillis - min * 60000) / 1000;
        // For 83450 ms: min 1, sec 23, tenth 4, shown as "1:23:4".
        int tenth = (remainingMillis - (sec * 1000) - min * 60000) / 100;

        // Text and layout are rebuilt only when the tenths digit changes, not on every frame.
        if (tenth != lastTenth) {
            lastTenth = tenth;
            textBuilder.setLength(0);
            textBuilder.append(min)
                    .append(":");
            if (sec < 10) {
                textBuilder.append("0");
            }
            textBuilder.append(sec)
                    .append(":")
                    .append(lastTenth);
            layout.setText(font, textBuilder);
        }
    }

    public void addTime(int time) {
        remainingMillis += time;
    }

    public int getRemainingTime() {
        return remainingMillis;
    }

    public void setTime(int time) {
        remainingMillis = time;
        running = false;
    }

    public void setFinishListener(TimeUpListener finishListener) {
        this.finishListener = finishListener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        // The text starts one actor height to the right of the left edge.
        font.draw(batch, layout, getX() + getHeight(), getY() + layout.height * 1.7f);
    }
}
