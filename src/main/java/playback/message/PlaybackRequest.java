/*
 * Holds the inputs for starting playback through PlaybackSourcePreparer: metadata, timeline
 * options, audio-effect settings, two extras maps and an int of flags. It always reports itself as
 * a live stream. Cancelling runs the base cancellation and then also stops any pending retry on
 * the retry interceptor.
 */
package playback.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.service.RetryInterceptor;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.TimelineOptions;

import java.io.Serializable;
import java.util.HashMap;

import app.media.PlaybackSourcePreparer;

public class PlaybackRequest extends PlaybackSourcePreparer {

    private final MetadataSource metadataSource;
    private final TimelineOptions timelineOptions;
    private final AudioEffectParams audioEffectParams;

    private final HashMap<String, Serializable> serializableExtras;
    private final HashMap<String, String> stringExtras;
    private final int flags;

    /**
     * May be null; cancel checks for that before use.
     */
    private RetryInterceptor retryInterceptor;

    @Override
    public boolean isLiveStream() {
        // Returns true for every instance, whatever its source or flags.
        return true;
    }

    /**
     * Nullable arguments are stored as given, with no defaults or copies of the maps.
     */
    public PlaybackRequest(@NonNull PlaybackSerializable playbackSource, @NonNull MetadataSource metadataSource, @Nullable TimelineOptions timelineOptions, @Nullable AudioEffectParams audioEffectParams, @Nullable HashMap<String, Serializable> serializableExtras, @Nullable HashMap<String, String> stringExtras, int flags) {
        this.metadataSource = metadataSource;
        this.timelineOptions = timelineOptions;
        this.audioEffectParams = audioEffectParams;
        this.serializableExtras = serializableExtras;
        this.stringExtras = stringExtras;
        this.flags = flags;
    }

    @Override
    public void cancel() {
        // The base cancellation runs first, then any pending retry is stopped so it cannot restart
        // playback.
        super.cancel();
        if (retryInterceptor != null) {
            retryInterceptor.cancelRetry();
        }
    }

    @NonNull
    @Override
    protected PlaybackSource createSource() throws PlaybackException {
        throw null;
    }
}
