/*
 * Parcelable player data: name, title, timestamp and three image URIs.
 */
package games.model;

import android.net.Uri;
import android.os.Parcelable;

public interface Player extends Parcelable {
  long getTimestamp();

  Uri getIconUri();

  Uri getHiResUri();

  String getDisplayName();

  String getTitle();

  Uri getFeaturedUri();

}
