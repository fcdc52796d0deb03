/*
 * Linear membership tests over arrays, where a null array contains nothing.
 */
package common.util;

import com.google.android.gms.common.internal.Objects;

public abstract class ArrayUtils {

    public static boolean contains(int[] arr, int v) {

        if (arr != null) {
            for (int n = 0; n < arr.length; n++) {

                if (arr[n] == v)
                    return true;
            }
        }
        return false;
    }

    /**
     * Elements are compared with Objects.equal rather than ==.
     */
    public static boolean containsObject(Object[] arr, Object v) {

        int len = (arr != null) ? arr.length : 0;
        for (int n = 0; n < len; n++) {

            if (Objects.equal(arr[n], v))
                return true;
        }
        return false;
    }
}
