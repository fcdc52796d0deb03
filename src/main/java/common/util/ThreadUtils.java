/*
 * Reports whether the calling thread's looper is the main looper; threads without a looper get
 * false.
 */
package common.util;

import android.os.Looper;

public abstract class ThreadUtils {

    public static boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
