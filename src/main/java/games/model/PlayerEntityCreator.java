package games.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Creator for PlayerEntity.
 */
public final class PlayerEntityCreator implements Parcelable.Creator<PlayerEntity> {
  /**
   * Field ids 1 to 6 must match the cases in createFromParcel. Renumbering one breaks reading of
   * data written earlier.
   */
  static void writeEntity(PlayerEntity target, Parcel dest, int flags) {
    int start = ParcelWriter.beginObjectHeader(dest);
    ParcelWriter.writeString(dest, 1, target.getDisplayName(), false);
    ParcelWriter.writeString(dest, 2, target.getTitle(), false);
    ParcelWriter.writeLong(dest, 3, target.getTimestamp());
    ParcelWriter.writeParcelable(dest, 4, target.getFeaturedUri(), flags, false);
    ParcelWriter.writeParcelable(dest, 5, target.getHiResUri(), flags, false);
    ParcelWriter.writeParcelable(dest, 6, target.getIconUri(), flags, false);
    ParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public final PlayerEntity createFromParcel(Parcel source) {
    int end = ParcelReader.validateObjectHeader(source);
    String displayName = null;
    String title = null;
    long timestamp = 0;
    Uri featured = null;
    Uri hiRes = null;
    Uri icon = null;

    while (source.dataPosition() < end) {
      int header = ParcelReader.readHeader(source);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          displayName = ParcelReader.readString(source, header);
          break;
        case 2:
          title = ParcelReader.readString(source, header);
          break;
        case 3:
          timestamp = ParcelReader.readLong(source, header);
          break;
        case 4:
          featured = ParcelReader.readParcelable(source, header, Uri.CREATOR);
          break;
        case 5:
          hiRes = ParcelReader.readParcelable(source, header, Uri.CREATOR);
          break;
        case 6:
          icon = ParcelReader.readParcelable(source, header, Uri.CREATOR);
          break;
        default:
          ParcelReader.skipUnknownField(source, header);
          break;
      }
    }

    ParcelReader.finishObjectHeader(source, end);
    // Argument order must follow the PlayerEntity constructor. The three Uri values share a type,
    // so the compiler cannot catch a swap.
    return new PlayerEntity(displayName, title, timestamp, featured, hiRes, icon);
  }

  @Override
  public final PlayerEntity[] newArray(int size) {
    return new PlayerEntity[size];
  }
}
