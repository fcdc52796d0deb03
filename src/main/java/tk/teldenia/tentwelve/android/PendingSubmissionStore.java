/*
 * Keeps player values in the private SharedPreferences file "data": age, launch count and a
 * per-install pid. The constructor generates the pid once, as "p" followed by the hash of a random
 * UUID, saves it, and later instances read it back. hasPid and setAdFree use the pid string itself
 * as a separate preference key, and the presence of that key is the flag.
 */
package tk.teldenia.tentwelve.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PendingSubmissionStore {
    private final SharedPreferences prefs;
    private final String pid;

    PendingSubmissionStore(Context context) {
        this.prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String playerId = this.prefs.getString("pid", "");
        if (playerId.isEmpty()) {
            // The hash can be negative, so a hash of -12345 gives the pid p-12345.
            playerId = "p" + UUID.randomUUID().toString().hashCode();
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("pid", playerId);
            editor.apply();
        }
        this.pid = playerId;
    }

    public int getAge() {
        return this.prefs.getInt("age", 0);
    }

    public int getLaunchCount() {
        return this.prefs.getInt("lnchs", 0);
    }

    public void incrementLaunchCount() {
        int launchCount = getLaunchCount();
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("lnchs", launchCount + 1);
        editor.apply();
    }

    boolean hasPid() {
        return this.prefs.contains(this.pid);
    }

    public void setAge(int age) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("age", age);
        editor.apply();
    }

    void setAdFree(boolean sent) {
        // Setting the flag when the key is already present returns early without writing. Each
        // write goes through apply, which saves to disk asynchronously.
        if (sent && hasPid()) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        if (sent) {
            editor.putInt(this.pid, 0);
        } else {
            editor.remove(this.pid);
        }
        editor.apply();
    }
}
