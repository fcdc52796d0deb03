/*
 * Actor that draws a background region stretched over its bounds, with a word-wrapped message on
 * top. The text layout depends on the actor's bounds, so it is rebuilt on setMessage and again
 * whenever position or size changes after a message has been set.
 */
package app.grid;

import app.main.MainGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class Notification extends Actor {
    private int textX;
    private int textY;
    private final TextureRegion background;
    private final BitmapFont font;
    private final GlyphLayout layout;
    private String message;

    public Notification(MainGame game) {
        background = game.getThemeAssets().getAtlas().findRegion("notification");
        font = game.getSkin().getFont("info-font");
        layout = new GlyphLayout();
    }

    private void layoutMessage() {
        // Wraps at 70% of the width, starts about 22% in from the left (width / 4.6), and centers
        // the block vertically: with height 100 and text 40 tall, textY is 30 below the top.
        layout.setText(font, message, Color.WHITE, 0.7f*getWidth(), Align.topLeft, true);
        textX = (int) (getX() + getWidth()/4.6f);
        textY = (int) (getTop() - (getHeight() - layout.height)/2f);
    }

    public void setMessage(String message) {
        this.message = message;
        layoutMessage();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(background, getX(), getY(), getWidth(), getHeight());
        font.draw(batch, layout, textX, textY);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Skips layout until a message exists, since position or size can be set before
        // setMessage.
        if (message != null) {
            layoutMessage();
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        if (message != null) {
            layoutMessage();
        }
    }
}
