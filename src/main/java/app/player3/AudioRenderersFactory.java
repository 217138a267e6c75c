/*
 * Supplies the player's renderers as DefaultRenderersFactory does, but builds the audio sink
 * itself so that the given audio processors sit in its output chain. The array is held as passed
 * in, and the same array goes to each sink that this factory builds.
 */
package app.player3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;

import app.playback.PlaybackSession;

/**
 * The player's renderers, with the registered audio effects' processors in the audio output chain
 * of the session being played.
 */
public class AudioRenderersFactory extends DefaultRenderersFactory {

    private final PlaybackSession session;
    private final AudioProcessor[] audioProcessors;

    public AudioRenderersFactory(@NonNull Context context, @NonNull PlaybackSession session,
                                 @NonNull AudioProcessor[] audioProcessors) {
        super(context);
        this.session = session;
        this.audioProcessors = audioProcessors;
    }

    @Override
    protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput,
                                       boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
        // Audio capabilities are read from the context on each build. Of the three flags, only
        // enableFloatOutput reaches the sink; the playback-params and offload flags are not passed
        // on.
        return new DefaultAudioSink(AudioCapabilities.getCapabilities(context), audioProcessors, enableFloatOutput);
    }
}
