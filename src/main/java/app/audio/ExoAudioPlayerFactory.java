/*
 * Builds each ExoAudioPlayer from a DefaultPlayerFactory made of an EmptyAudioEffect, a
 * DefaultTimeoutPolicy and the given cache config, so every player from this factory gets that
 * configuration.
 */
package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;

import app.playback.PlayerFactory;
import cache.CacheConfig;

public final class ExoAudioPlayerFactory extends PlayerFactory {

    @NonNull
    @Override
    public ExoAudioPlayer createPlayer(@NonNull Context context, @Nullable PlaybackSource source, @Nullable CacheConfig cacheConfig) {
        return new ExoAudioPlayer(context, new DefaultPlayerFactory(new EmptyAudioEffect(), new DefaultTimeoutPolicy(), null, cacheConfig));
    }
}
