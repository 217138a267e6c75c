/*
 * No-op AudioEffect: applyEffect and release ignore their input, and getAudioProcessors returns a
 * new zero-length array, so callers can loop over it without a null check.
 */
package app.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.naver.playback.effect.AudioEffectParams;

/**
 * Audio effect that applies nothing and provides no audio processors.
 */
public class EmptyAudioEffect implements AudioEffect {

    @Override
    public void applyEffect(@Nullable AudioEffectParams audioEffect) {
    }

    @NonNull
    @Override
    public AudioProcessor[] getAudioProcessors() {
        return new AudioProcessor[0];
    }

    @Override
    public void release() {

    }


}
