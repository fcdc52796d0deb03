// Stand-in for the play-services base library's package-manager wrapper lookup.
package app.instantcheck;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageManagers {

    public static PackageManager get(Context context) {
        return context.getPackageManager();
    }
}
