// Stand-in for the play-services base library's SafeParcelWriter.
// Each field starts with an int header: field id in the low 16 bits, byte length in the high 16
// bits; a length of 0xFFFF means the real length follows as a second int.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {

    /** Field id of the header that wraps a whole object. */
    static final int OBJECT_HEADER = 20293;

    public static int beginObjectHeader(Parcel p) {
        return beginField(p, OBJECT_HEADER);
    }

    /** Fills in the length of the object or field whose content began at start. */
    public static void finishObjectHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeBoolean(Parcel p, int id, boolean value) {
        p.writeInt(4 << 16 | id);
        p.writeInt(value ? 1 : 0);
    }

    public static void writeLong(Parcel p, int id, long value) {
        p.writeInt(8 << 16 | id);
        p.writeLong(value);
    }

    /** A null value writes an empty field when writeNull is set, nothing otherwise. */
    public static void writeString(Parcel p, int id, String value, boolean writeNull) {
        if (value == null) {
            writeNull(p, id, writeNull);
            return;
        }
        int start = beginField(p, id);
        p.writeString(value);
        finishObjectHeader(p, start);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags,
                                       boolean writeNull) {
        if (value == null) {
            writeNull(p, id, writeNull);
            return;
        }
        int start = beginField(p, id);
        value.writeToParcel(p, flags);
        finishObjectHeader(p, start);
    }

    private static void writeNull(Parcel p, int id, boolean writeNull) {
        if (writeNull) {
            p.writeInt(id);
        }
    }

    private static int beginField(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }
}
