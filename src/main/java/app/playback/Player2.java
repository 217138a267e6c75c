/*
 * Contract for a player: it prepares a PlaybackSource, controls transport, position, volume, rate
 * and effects, and reports events by posting messages to the PlaybackHandler given to
 * setEventHandler. Passing null to setEventHandler is allowed by the annotation.
 */
package app.playback;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;

import java.util.HashMap;

public interface Player2 {

    void setEventHandler(@Nullable PlaybackHandler handler);

    /**
     * The annotation limits volume to the range 0 to 1.
     */
    void prepare(@NonNull PlaybackSource source, boolean autoPlay, @FloatRange(from = 0, to = 1) float volume);

    void play();

    void pause();

    void stop();

    void seekTo(long position);

    void setRepeatMode(int mode);

    long getDuration();

    long getPosition();

    int getBufferPercent();

    float getVolume();

    void setVolume(float gain);

    float getPlaybackRate();

    void setPlaybackRate(float rate);

    void setAudioEffect(@Nullable AudioEffectParams params);

    PlaybackState2 getState();

    /**
     * May return null when the player has no metadata.
     */
    @Nullable
    HashMap<String, String> getMetadata();

    void setPlaybackListener(@Nullable PlaybackCompletionChecker checker);

    void release();
}
