// Stand-in for the play-services base library's AbstractSafeParcelable.
package common;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
