/*
 * Abstract factory for Player2 instances; subclasses choose the concrete player and how a source
 * and cache configuration are used.
 */
package app.playback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.CacheConfig;

import com.naver.playback.PlaybackSource;

public abstract class PlayerFactory {

    @NonNull
    public abstract Player2 createPlayer(@NonNull Context context,
                                         @Nullable PlaybackSource source,
                                         @Nullable CacheConfig cacheConfig);

    /**
     * Passes null for both source and cache config, so createPlayer implementations must accept
     * both nulls.
     */
    public Player2 createDefaultPlayer(@NonNull Context context) {
        return createPlayer(context, null, null);
    }
}
