/*
 * Round-trips parcelable game models through an Android Parcel under Robolectric, and checks how
 * the safe-parcel reader handles unknown fields and truncated data. Each case writes an object or
 * a hand-built header, rewinds the parcel to position 0 and reads it back through the type's
 * CREATOR.
 */
package games.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParcelablesTest {

    /**
     * Writing leaves the position at the end, so it is reset to 0 before any reader starts.
     */
    private static Parcel written(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Ten flags alternate starting from true, and only the last one varies, so two results differ
     * in a single field.
     */
    private static ParentalControls controls(boolean last) {
        return new ParentalControls(true, false, true, false, true, false, true, false, true, last);
    }

    @Test
    public void parentalControlsRoundTrip() {
        ParentalControls original = controls(false);
        ParentalControls read = ParentalControls.CREATOR.createFromParcel(written(original));
        assertEquals(original, read);
        assertEquals(original.hashCode(), read.hashCode());
        // Changing only the tenth flag is enough to break equality.
        assertNotEquals(original, controls(true));
        assertTrue(original.toString().startsWith(
                "ParentalControls{forbiddenToHavePlayerProfile=true, "
                        + "requiresParentPermissionToShareData=false, "));
    }

    @Test
    public void playerEntityRoundTrip() {
        // The null title checks that an absent string survives the round trip as null.
        PlayerEntity original = new PlayerEntity("Ann", null, 42L, Uri.parse("https://x/f"),
                Uri.parse("https://x/h"), Uri.parse("https://x/i"));
        PlayerEntity read = PlayerEntity.CREATOR.createFromParcel(written(original));
        assertEquals("Ann", read.getDisplayName());
        assertNull(read.getTitle());
        assertEquals(42L, read.getTimestamp());
        assertEquals(original.getFeaturedUri(), read.getFeaturedUri());
        assertEquals(original.getHiResUri(), read.getHiResUri());
        assertEquals(original.getIconUri(), read.getIconUri());
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // Builds the parcel by hand: an unknown field id 99 comes before field 10, so the reader
        // must skip it by its written length to reach the known field.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 99, "added later", false);
        SafeParcelWriter.writeBoolean(parcel, 10, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // Only the tenth flag is set; every field absent from the parcel stays false.
        assertEquals(new ParentalControls(false, false, false, false, false, false, false, false,
                false, true), ParentalControls.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void truncatedParcelIsRefused() {
        Parcel parcel = written(controls(false));
        // Cutting 8 bytes leaves the header's stated length beyond the data, so reading fails
        // instead of returning a partial object.
        parcel.setDataSize(parcel.dataSize() - 8);
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class,
                () -> ParentalControls.CREATOR.createFromParcel(parcel));
    }
}
