package app.grid;

import app.main.MainGame;
import e0.a_2;
import e0.n_2;
import u0.b_2;
import x0.C_2;

/**
 * Poolable sprite whose texture region is looked up by index from the controller's region array.
 */
public class PooledSprite extends b_2 implements C_2.a_2 {
    private int index;
    private n_2 region;
    private final C_2 pool;

    public PooledSprite(C_2 pool) {
        super();
        this.pool = pool;
    }

    public void free() {
        pool.b(this);
    }

    int getIndex() {
        return index;
    }

    /**
     * Takes a new instance from the same pool and copies index, position and size; scale, rotation
     * and actions are not copied.
     */
    public PooledSprite copy() {
        PooledSprite sprite = (PooledSprite) pool.e();
        sprite.setIndex(index);
        sprite.setPosition(getX(), getY());
        sprite.setSize(getWidth(), getHeight());
        return sprite;
    }

    @Override
    public void draw(a_2 batch, float parentAlpha) {
        batch.I(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void setIndex(int id) {
        index = id;
        // The id must be a valid index into the regions array, otherwise this throws.
        region = MainGame.getInstance().getController().getRegions()[id];
    }

    /**
     * Re-reads the region for the current index, for when the controller's region array has been
     * replaced.
     */
    public void refreshRegion() {
        region = MainGame.getInstance().getController().getRegions()[index];
    }

    @Override
    public void reset() {
        clearActions();
        setScale(1f);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Keeps the origin centred after each resize so scale and rotation pivot around the
        // middle.
        setOrigin(1);
    }
}
