/*
 * Two ascending tables of score thresholds, POINT_GOALS and CLEAR_GOALS, kept as shared constants.
 */
package app.main;

public abstract class Milestones {

    public static final int POINT_GOALS[] = {100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};

    public static final int CLEAR_GOALS[] = {1000, 2000, 5000, 10000, 20000, 50000, 100000};
}
