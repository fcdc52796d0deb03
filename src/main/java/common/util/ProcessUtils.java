/*
 * Finds the current process name and caches it in a static field. On API 28 and later it comes
 * from Application.getProcessName; otherwise it comes from the first line of /proc/<pid>/cmdline.
 * Later calls return the cached value.
 */
package common.util;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class ProcessUtils {

    /**
     * Stays null until a name is found; a failed read leaves it null, so the next call tries
     * again.
     */
    private static String cachedProcessName;

    /**
     * Zero means the pid has not been fetched yet; once read, it is reused.
     */
    private static int cachedPid;

    /** Returns the current process name. */
    public static String getProcessName() {
        if (cachedProcessName == null) {
            if (Build.VERSION.SDK_INT >= 28){
                cachedProcessName =  Application.getProcessName();
            } else {
                int pid = cachedPid == 0? cachedPid = android.os.Process.myPid(): cachedPid;
                String processName = null;
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        String path = "/proc/" + pid + "/cmdline";
                        // Disk reads are allowed only while the file is opened. The previous
                        // StrictMode policy is restored even if opening throws.
                        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(threadPolicy);
                        }
                        String line = reader.readLine();
                        // An empty cmdline makes checkNotNull throw NullPointerException, which
                        // the catch below does not handle, so it propagates after the reader is
                        // closed.
                        Preconditions.checkNotNull(line);
                        // trim removes leading and trailing characters up to U+0020, which
                        // includes NUL bytes.
                        processName = line.trim();
                    } catch (IOException e) {
                        // the name stays null when the cmdline file cannot be read
                    } finally {
                        // Runs on every path out of the try, so the reader is released after both
                        // success and failure.
                        Closeables.close(reader);
                    }
                }
                cachedProcessName = processName;
            }
           }
            return cachedProcessName;

        }

}
