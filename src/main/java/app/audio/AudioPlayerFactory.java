/*
 * Bundles the settings an audio player is built from: an optional timeout policy, a media source
 * provider made per context and source, the list of audio effects, and an optional DRM config.
 */
package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;

import app.playback.PlaybackMetrics;

import java.util.List;

/**
 * 오디오 플레이어를 구성하기 위한 구성값을 편하게 넘기기 위한 인터페이스
 */
public interface AudioPlayerFactory {
    @Nullable
    PlaybackMetrics getTimeoutPolicy();

    @NonNull
    MediaSourceProvider createMediaSourceProvider(@NonNull Context context, @NonNull PlaybackSource source);

    @NonNull
    List<AudioEffect> getEffects();

    @Nullable
    DrmSessionConfig getDrmConfig();
}
