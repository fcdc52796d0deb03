package app.main;

public abstract class GameConstants {

    /**
     * Ascending; the short list omits the two lowest steps.
     */
    public static final int scoreThresholds[] = {100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};

    public static final int shortScoreThresholds[] = {1000, 2000, 5000, 10000, 20000, 50000, 100000};
}
