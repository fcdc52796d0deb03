/*
 * On its first act call, removes and frees its sprite, then returns true so the action finishes.
 */
package app.grid;

import com.badlogic.gdx.scenes.scene2d.Action;

public class DelayedDismissAction extends Action {
    private PooledSprite sprite;

    @Override
    public boolean act(float delta) {
        sprite.remove();
        sprite.free();
        return true;
    }

    public void setSprite(PooledSprite sprite) {
        this.sprite = sprite;
    }
}
