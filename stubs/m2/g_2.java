// Stand-in for the network logger that HttpGetRequest writes through; it logs to android.util.Log.
package m2;

import android.util.Log;

public class g_2 {
    private static final g_2 LOGGER = new g_2();

    public static g_2 f() {
        return LOGGER;
    }

    public void i(String msg) {
        Log.i("Network", msg);
    }
}
