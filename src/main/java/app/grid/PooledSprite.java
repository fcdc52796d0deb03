/*
 * A sprite actor whose region is looked up by index and that is recycled through a libGDX Pool.
 * setIndex stores the index and fetches the region. copy obtains another instance from the same
 * pool and copies index, position and size onto it. reset clears actions and scale when an
 * instance returns to the pool, and sizeChanged keeps the origin centred so scaling and rotation
 * pivot on the middle.
 */
package app.grid;

import app.main.MainGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable sprite whose texture region is looked up by index from ThemeAssets' region array.
 */
public class PooledSprite extends Actor implements Pool.Poolable {
    private int index;
    private TextureRegion region;
    private final Pool pool;

    public PooledSprite(Pool pool) {
        super();
        this.pool = pool;
    }

    public void free() {
        pool.free(this);
    }

    int getIndex() {
        return index;
    }

    public PooledSprite copy() {
        // The cast requires that the pool creates PooledSprite instances.
        PooledSprite sprite = (PooledSprite) pool.obtain();
        sprite.setIndex(index);
        sprite.setPosition(getX(), getY());
        sprite.setSize(getWidth(), getHeight());
        return sprite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void setIndex(int id) {
        index = id;
        // The id must lie within the region array's bounds, otherwise an
        // ArrayIndexOutOfBoundsException is thrown.
        region = MainGame.getInstance().getThemeAssets().getRegions()[id];
    }

    /**
     * Re-reads the region for the current index, for when ThemeAssets' region array has been
     * replaced.
     */
    public void refreshRegion() {
        region = MainGame.getInstance().getThemeAssets().getRegions()[index];
    }

    @Override
    public void reset() {
        clearActions();
        // Only actions and scale are reset; position, size, rotation and index keep their old
        // values, so callers set them after obtaining an instance.
        setScale(1f);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
    }
}
