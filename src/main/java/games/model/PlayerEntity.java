/*
 * Immutable holder of a player's display name, title, timestamp and three image URIs, exposed
 * through the Player getters and parcelable so it can be passed between Android components.
 */
package games.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Player data held in memory and written through PlayerEntityCreator.
 */
public final class PlayerEntity extends AbstractSafeParcelable implements Player {

  /**
   * Android unparcels through a public static field named CREATOR, so this name is fixed.
   */
  public static final Parcelable.Creator<PlayerEntity> CREATOR = new PlayerEntityCreator();

  private final String displayName;
  private final String title;
  private final long timestamp;
  private final Uri featuredUri;
  private final Uri hiResUri;
  private final Uri iconUri;

  public PlayerEntity(String displayName, String title, long timestamp, Uri featuredUri,
      Uri hiResUri, Uri iconUri) {
    this.displayName = displayName;
    this.title = title;
    this.timestamp = timestamp;
    this.featuredUri = featuredUri;
    this.hiResUri = hiResUri;
    this.iconUri = iconUri;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public Uri getIconUri() {
    return iconUri;
  }

  @Override
  public Uri getHiResUri() {
    return hiResUri;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public Uri getFeaturedUri() {
    return featuredUri;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order on the parcel is defined in PlayerEntityCreator, which also reads it back,
    // so writer and reader stay in one place.
    PlayerEntityCreator.writeEntity(this, dest, flags);
  }
}
