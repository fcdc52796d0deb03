package app.game;

import app.grid.PooledSprite;

import com.badlogic.gdx.utils.Pool;

/**
 * Hands out pooled sprites whose index is set to the requested tile index.
 */
public class TimerPool {

    private final Pool timerPool;

    public TimerPool() {
        timerPool = new Pool() {

            @Override
            protected PooledSprite newObject() {
                return new PooledSprite(this);
            }

        };
    }

    public PooledSprite getSprite(int index) {
        PooledSprite result = (PooledSprite) timerPool.obtain();
        result.setIndex(index);
        return result;
    }

}
