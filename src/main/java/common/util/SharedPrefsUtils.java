/*
 * Guard that throws IllegalStateException on every call, whatever context, editor and failPoint it
 * is given.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsUtils {

    /**
     * Always rejects world-readable shared preferences.
     */
    public static void rejectWorldReadable(Context context, SharedPreferences.Editor editor,
                                    String failPoint){

        // No argument is read, and the method never returns normally.
        throw new IllegalStateException("world-readable shared preferences should only be used by apk");
    }

}
