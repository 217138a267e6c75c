/*
 * Builds a PlaybackSource from a URL string, choosing the source type from the URI scheme and, for
 * http and https, from the last path segment. The constructors only store values, and createSource
 * hands the same metadata, timeline, effect, header, extra and priority values to each builder, so
 * the branches differ only in type, id and location. isLiveStream reports false for every
 * instance.
 */
package playback.source;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

public class UrlMediaSource extends PlaybackSourcePreparer {
    private String url;
    private final HashMap<String, String> headers;
    private MetadataSource metadata;
    private final TimelineOptions timelineOptions;
    private final AudioEffectParams audioEffectParams;
    private final HashMap<String, Serializable> extras;
    private int priority;


    public UrlMediaSource(@NonNull String url,
                          @NonNull MetadataSource metadata,
                          @Nullable TimelineOptions timelineOptions,
                          @Nullable AudioEffectParams audioEffectParams,
                          @Nullable HashMap<String, Serializable> extras,
                          int priority) {
        // Passes null for the headers argument, so sources made through this constructor are built
        // with null headers.
        this(url, metadata, timelineOptions, audioEffectParams, null, extras, priority);
    }

    public UrlMediaSource(@NonNull String url,
                          @NonNull MetadataSource metadata,
                          @Nullable TimelineOptions timelineOptions,
                          @Nullable AudioEffectParams audioEffectParams,
                          @Nullable HashMap<String, String> headers,
                          @Nullable HashMap<String, Serializable> extras,
                          int priority) {
        this.url = url;
        this.metadata = metadata;
        this.timelineOptions = timelineOptions;
        this.audioEffectParams = audioEffectParams;
        this.headers = headers;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    @Override
    @NonNull
    protected PlaybackSource createSource() {
        // Uri.parse does not validate its input, so a string such as "song.mp3" has no scheme and
        // fails the check below with the message "unknown : null".
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String path = uri.getEncodedPath();
        // The path check applies to every scheme, including branches that use the whole URI rather
        // than the path.
        if (scheme == null || path == null) {
            throw new IllegalArgumentException("unknown : " + scheme);
        }

        // Source types: 4 = local file, 3 = HLS, 1 = progressive, 6 = raw resource
        if ("file".equals(scheme)) {
            return new PlaybackSource.Builder(4, path, path)
                    .setMetadata(metadata)
                    .setTimelineOptions(timelineOptions)
                    .setEffectParams(audioEffectParams)
                    .setHeaders(headers)
                    .setExtras(extras)
                    .setPlaybackFlags(priority)
                    .build();
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            String lastPath = uri.getLastPathSegment();
            if (lastPath != null && lastPath.contains(".m3u8")) {
                // The id is the decimal text of the URI hash, so two sources made from the same
                // URL string get the same id.
                return new PlaybackSource.Builder(3, String.valueOf(uri.hashCode()), uri.toString())
                        .setMetadata(metadata)
                        .setTimelineOptions(timelineOptions)
                        .setEffectParams(audioEffectParams)
                        .setHeaders(headers)
                        .setExtras(extras)
                        .setPlaybackFlags(priority)
                        .build();
            } else {
                return new PlaybackSource.Builder(1, String.valueOf(uri.hashCode()), uri.toString())
                        .setMetadata(metadata)
                        .setTimelineOptions(timelineOptions)
                        .setEffectParams(audioEffectParams)
                        .setHeaders(headers)
                        .setExtras(extras)
                        .setPlaybackFlags(priority)
                        .build();
            }
        }
        // The raw resource branch keeps the full URI text as its location, like the network
        // branches.
        if ("rawresource".equals(scheme)) {
            return new PlaybackSource.Builder(6, String.valueOf(uri.hashCode()), uri.toString())
                    .setMetadata(metadata)
                    .setTimelineOptions(timelineOptions)
                    .setEffectParams(audioEffectParams)
                    .setHeaders(headers)
                    .setExtras(extras)
                    .setPlaybackFlags(priority)
                    .build();
        }

        // Schemes such as content or ftp reach this point and fail at preparation time.
        throw new IllegalArgumentException("Unsupported scheme : " + scheme);
    }
}
