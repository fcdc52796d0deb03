/*
 * Converts PlayerEntity to SafeParcel form and back: writeEntity writes six fields under ids 1 to
 * 6 inside an object header, and createFromParcel reads fields by id until the header's end.
 * Writer and reader must agree on each id and its type; a field absent from the parcel leaves null
 * or a zero timestamp.
 */
package games.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Creator for PlayerEntity.
 */
public final class PlayerEntityCreator implements Parcelable.Creator<PlayerEntity> {
  static void writeEntity(PlayerEntity target, Parcel dest, int flags) {
    // The start position goes to finishObjectHeader, which closes the object once all fields are
    // written.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // With the last argument false, a null value writes no field, so the reader keeps its default.
    SafeParcelWriter.writeString(dest, 1, target.getDisplayName(), false);
    SafeParcelWriter.writeString(dest, 2, target.getTitle(), false);
    SafeParcelWriter.writeLong(dest, 3, target.getTimestamp());
    SafeParcelWriter.writeParcelable(dest, 4, target.getFeaturedUri(), flags, false);
    SafeParcelWriter.writeParcelable(dest, 5, target.getHiResUri(), flags, false);
    SafeParcelWriter.writeParcelable(dest, 6, target.getIconUri(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public final PlayerEntity createFromParcel(Parcel source) {
    int end = SafeParcelReader.validateObjectHeader(source);
    String displayName = null;
    String title = null;
    long timestamp = 0;
    Uri featured = null;
    Uri hiRes = null;
    Uri icon = null;

    // Fields may come in any order; each header carries its id and size, and reading stops at the
    // end position from validateObjectHeader.
    while (source.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(source);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          displayName = SafeParcelReader.createString(source, header);
          break;
        case 2:
          title = SafeParcelReader.createString(source, header);
          break;
        case 3:
          timestamp = SafeParcelReader.readLong(source, header);
          break;
        case 4:
          featured = SafeParcelReader.createParcelable(source, header, Uri.CREATOR);
          break;
        case 5:
          hiRes = SafeParcelReader.createParcelable(source, header, Uri.CREATOR);
          break;
        case 6:
          icon = SafeParcelReader.createParcelable(source, header, Uri.CREATOR);
          break;
        default:
          // Unknown ids are skipped by their size, so parcels with extra fields still read.
          SafeParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    // Throws if reading ended anywhere other than the object's end.
    SafeParcelReader.ensureAtEnd(source, end);
    return new PlayerEntity(displayName, title, timestamp, featured, hiRes, icon);
  }

  @Override
  public final PlayerEntity[] newArray(int size) {
    return new PlayerEntity[size];
  }
}
