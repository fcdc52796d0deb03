package app.game;

import app.grid.PooledSprite;

import x0.C_2;

/**
 * Hands out pooled sprites whose index is set to the requested time.
 */
public class TimerPool {

    private final C_2 timerPool;

    public TimerPool() {
        timerPool = new C_2() {

            @Override
            protected PooledSprite d() {
                return new PooledSprite(this);
            }

        };
    }

    public PooledSprite obtainTimer(int time) {
        PooledSprite result = (PooledSprite) timerPool.e();
        result.setIndex(time);
        return result;
    }

}
