package app.media;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.TrackItem;

/**
 * The app's play list as the playback service sees it, through PlayListProvider: each method
 * answers which track to play for the given playback context, or null for none.
 */
public interface TrackResolver {
    boolean supportsCommand(@NonNull String command);

    @Nullable
    Bundle onCommand(@NonNull String arg, @NonNull Bundle extra);

    @Nullable
    TrackItem resolveRandom(@NonNull PlaybackContext playbackContext);

    @Nullable
    TrackItem resolveFirst(@NonNull PlaybackContext playbackContext);

    @Nullable
    TrackItem resolvePrevious(@NonNull PlaybackContext playbackContext);

    @Nullable
    TrackItem resolveNext(@NonNull PlaybackContext playbackContext);

    @Nullable
    TrackItem resolveLast(@NonNull PlaybackContext playbackContext);
}
