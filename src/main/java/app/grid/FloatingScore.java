/*
 * Actor that draws "+amount" text at its position with its current alpha, and returns itself to
 * the pool it was built with when removed.
 */
package app.grid;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class FloatingScore extends Actor implements Pool.Poolable {
    private String text;
    private final BitmapFont font;
    private final Pool pool;

    public FloatingScore(BitmapFont font, Pool pool) {
        this.font = font;
        this.pool = pool;
    }

    public void setAmount(int amount) {
        text = "+"+amount;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The font takes this actor's alpha only for this draw and is set back to opaque white, so
        // other text drawn with the same font is unaffected.
        font.setColor(1,1,1, getColor().a);
        font.draw(batch, text, getX(), getY());
        font.setColor(1,1,1,1);
    }

    @Override
    public boolean remove() {
        // Freeing runs reset() through the pool, clearing alpha and actions, before super.remove()
        // detaches the actor.
        pool.free(this);
        return super.remove();
    }

    @Override
    public void reset() {
        // Restores full alpha and drops pending actions so a reused label does not start faded
        // or get removed early.
        setColor(1,1,1,1);
        clearActions();
    }
}
