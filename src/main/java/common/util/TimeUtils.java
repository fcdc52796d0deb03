/*
 * Converts milliseconds to whole seconds, truncating, and passes -1 through unchanged.
 */
package common.util;

public abstract class TimeUtils {

    public static int millisToSeconds(int millis){
        return millis == -1 ? -1 : millis/1000;
    }
}
