/*
 * Read-only view of one track: its identifiers, title, album name, image URLs and whether it can
 * be played.
 */
package app.eventlog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TrackInfo {

    @Nullable
    String getAlbumName();

    @Nullable
    String getThumbnailUrl();

    @Nullable
    String getImageUrl();

    @NonNull
    String getUuid();

    @NonNull
    String getTrackId();

    boolean isPlayable();

    @NonNull
    String getTitle();

}
