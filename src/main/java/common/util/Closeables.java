package common.util;

import java.io.Closeable;
import java.io.IOException;

public abstract class Closeables {

    /** Closes quietly; null is ignored and an IOException is swallowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
