/*
 * Internal contract for the playback engine that SoriPlayerManager drives. Every operation names a
 * player id, so one engine holds several registered players and routes each call to the id given.
 * The manager picks one of two implementations by process name and passes the id it gets from
 * getCurrentPlayerId.
 */
package sori.player;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;

interface PlaybackEngine {
    /**
     * SoriPlayerManager does not check this result when it selects the active id.
     */
    boolean selectPlayer(@NonNull String playerId);
    /**
     * Called once for each player that a provider factory creates in the manager's constructor,
     * before selectPlayer runs.
     */
    void registerPlayer(@NonNull String playerId, @NonNull SoriPlayer player);
    void updateMetadataSource(@NonNull String playerId, int appId, @NonNull String key, @NonNull MetadataSource source);
    void setVolume(@NonNull String playerId, @FloatRange(from = 0.0D, to = 1.0D) float volume);
    void setSpeed(@NonNull String playerId, float speed);
    void open(@NonNull String playerId, @NonNull TrackItem item, boolean autoPlay);
    boolean isWithinRange(@NonNull String playerId, long startMs, long endMs);
    void stop(@NonNull String playerId, boolean clearPosition);
    void seek(@NonNull String playerId, long timeMs, boolean resetCount);
    void pause(@NonNull String playerId);
    void play(@NonNull String playerId);
    void clearLoopRange(@NonNull String playerId);
    @NonNull PlaybackSnapshot getSnapshot(@NonNull String playerId);
    LoopRange getLoopRange(@NonNull String playerId);
    @Nullable PlaybackSource getSource(@NonNull String playerId);
    int getState(@NonNull String playerId);
    long getDuration(@NonNull String playerId);
    long getPosition(@NonNull String playerId);
    float getVolume(@NonNull String playerId);
    /**
     * Null means no player is selected; the manager then skips commands and returns default
     * values.
     */
    @Nullable String getCurrentPlayerId();
    void togglePlay(String playerId);
}
