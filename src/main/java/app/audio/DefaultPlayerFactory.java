/*
 * Supplies the audio layer with a media source provider, plus the effects, DRM config and
 * PlaybackMetrics it was built with. createMediaSourceProvider picks a PlaybackSourceLoader when a
 * CacheConfig is present and reports caching enabled by default; otherwise it picks an
 * ExoPlayerPlayer. The getters return the stored references unchanged, so nothing is computed
 * after construction.
 */
package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackSource;

import app.playback.PlaybackMetrics;
import cache.CacheConfig;
import cache.PlaybackSourceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultPlayerFactory implements AudioPlayerFactory {
    private final PlaybackMetrics timeoutPolicy;
    private final List<AudioEffect> effects;
    private final DrmSessionConfig drmConfig;
    private final CacheConfig playerOptions;

    /**
     * Wraps the single effect in a mutable ArrayList and passes no CacheConfig, so providers made
     * by a factory built this way are always ExoPlayerPlayer.
     */
    public DefaultPlayerFactory(@NonNull AudioEffect effect, @Nullable PlaybackMetrics timeoutPolicy,  @Nullable DrmSessionConfig drmConfig) {
        this(new ArrayList<>(Collections.singletonList(effect)), timeoutPolicy, drmConfig, null) ;
    }

    public DefaultPlayerFactory(@NonNull AudioEffect effect, @Nullable PlaybackMetrics timeoutPolicy,  @Nullable DrmSessionConfig drmConfig, @Nullable CacheConfig cacheConfig) {
        this(new ArrayList<>(Collections.singletonList(effect)), timeoutPolicy, drmConfig, cacheConfig) ;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through getEffects.
     */
    public DefaultPlayerFactory(@NonNull List<AudioEffect> effects, @Nullable PlaybackMetrics timeoutPolicy,  @Nullable DrmSessionConfig drmConfig, @Nullable CacheConfig cacheConfig) {
        this.timeoutPolicy = timeoutPolicy;
        this.effects = effects;
        this.drmConfig = drmConfig;
        this.playerOptions = cacheConfig;
    }

    @NonNull
    @Override
    public MediaSourceProvider createMediaSourceProvider(@NonNull Context context, @NonNull PlaybackSource source) {
        // A null CacheConfig falls through to the uncached ExoPlayerPlayer, so caching happens
        // only when a config is supplied and enables it.
        if (playerOptions != null && playerOptions.isCacheEnabledByDefault()) {
            return new PlaybackSourceLoader(context, source, playerOptions);
        } else {
            return new ExoPlayerPlayer(context, source);
        }
    }

    @NonNull
    @Override
    public List<AudioEffect> getEffects() {
        return this.effects;
    }

    @Nullable
    @Override
    public DrmSessionConfig getDrmConfig() {
        return this.drmConfig;
    }

    @Nullable
    @Override
    public PlaybackMetrics getTimeoutPolicy() {
        return this.timeoutPolicy;
    }
}
