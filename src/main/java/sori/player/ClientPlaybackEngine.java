/*
 * registerPlayer fills a map from id to SoriPlayer, and every command finds its player through
 * player(), which also turns a null id into no player. Commands to a missing player do nothing.
 * Queries on a missing player return EMPTY for the snapshot, null for the loop range and source, 0
 * for state, duration and position, and 1.0 for volume. selectPlayer only records currentPlayerId;
 * the routing methods take the id explicitly and never read it.
 */
package sori.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.naver.playback.TrackItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the registered players by id and passes each command to the one it names. An unknown id
 * is ignored, and its queries answer the same defaults as no player at all.
 */
class ClientPlaybackEngine implements PlaybackEngine {
    /**
     * LinkedHashMap keeps registration order; registering an existing id again replaces its player
     * but keeps its original place.
     */
    private final Map<String, SoriPlayer> players = new LinkedHashMap<>();
    /**
     * Null until selectPlayer succeeds; a failed selection leaves the earlier choice in place.
     */
    @Nullable
    private String currentPlayerId;

    @Override
    public boolean selectPlayer(@NonNull String playerId) {
        // An unregistered id is refused, so currentPlayerId only ever names a registered player.
        if (!players.containsKey(playerId)) {
            return false;
        }
        currentPlayerId = playerId;
        return true;
    }

    @Override
    public void registerPlayer(@NonNull String playerId, @NonNull SoriPlayer player) {
        // No check for an existing id: the new player silently replaces the old one.
        players.put(playerId, player);
    }

    @Nullable
    private SoriPlayer player(@Nullable String playerId) {
        // togglePlay's id is not marked @NonNull, so a null id maps to no player here instead of
        // being looked up.
        return playerId == null ? null : players.get(playerId);
    }

    @Override
    public void updateMetadataSource(@NonNull String playerId, int appId, @NonNull String key, @NonNull MetadataSource source) {
        SoriPlayer p = player(playerId);
        if (p != null) p.updateMetadataSource(appId, key, source);
    }

    @Override
    public void setVolume(@NonNull String playerId, float volume) {
        SoriPlayer p = player(playerId);
        if (p != null) p.setVolume(volume);
    }

    @Override
    public void setSpeed(@NonNull String playerId, float speed) {
        SoriPlayer p = player(playerId);
        if (p != null) p.setSpeed(speed);
    }

    @Override
    public void open(@NonNull String playerId, @NonNull TrackItem item, boolean autoPlay) {
        SoriPlayer p = player(playerId);
        if (p != null) p.open(item, autoPlay);
    }

    @Override
    public boolean isWithinRange(@NonNull String playerId, long startMs, long endMs) {
        SoriPlayer p = player(playerId);
        // With no player the answer is false, the same as a position outside the range.
        return p != null && p.isWithinRange(startMs, endMs);
    }

    @Override
    public void stop(@NonNull String playerId, boolean clearPosition) {
        SoriPlayer p = player(playerId);
        if (p != null) p.stop(clearPosition);
    }

    @Override
    public void seek(@NonNull String playerId, long timeMs, boolean resetCount) {
        SoriPlayer p = player(playerId);
        if (p != null) p.seek(timeMs, resetCount);
    }

    @Override
    public void pause(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        if (p != null) p.pause();
    }

    @Override
    public void play(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        if (p != null) p.play();
    }

    @Override
    public void clearLoopRange(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        if (p != null) p.clearLoopRange();
    }

    @NonNull
    @Override
    public PlaybackSnapshot getSnapshot(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        PlaybackSnapshot snapshot = p != null ? p.getSnapshot() : null;
        // Both a missing player and a player returning a null snapshot give EMPTY, so togglePlay
        // can read the state from the result without a null check.
        return snapshot != null ? snapshot : PlaybackSnapshot.EMPTY;
    }

    @Override
    public LoopRange getLoopRange(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        // Not marked @Nullable, yet an unknown id gives null.
        return p != null ? p.getLoopRange() : null;
    }

    @Nullable
    @Override
    public PlaybackSource getSource(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        return p != null ? p.getSource() : null;
    }

    @Override
    public int getState(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        // With no player the state is 0.
        return p != null ? p.getState() : 0;
    }

    @Override
    public long getDuration(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        return p != null ? p.getDuration() : 0L;
    }

    @Override
    public long getPosition(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        return p != null ? p.getPosition() : 0L;
    }

    @Override
    public float getVolume(@NonNull String playerId) {
        SoriPlayer p = player(playerId);
        // With no player the volume is 1.0, full volume.
        return p != null ? p.getVolume() : 1.0f;
    }

    @Nullable
    @Override
    public String getCurrentPlayerId() {
        return currentPlayerId;
    }

    /**
     * Pauses the named player while it plays, otherwise plays it.
     */
    @Override
    public void togglePlay(String playerId) {
        // Returning early here means a missing player neither plays nor pauses.
        SoriPlayer p = player(playerId);
        if (p == null) {
            return;
        }
        // The state is read from the snapshot; any state other than PLAYING leads to play().
        if (getSnapshot(playerId).getPlayback().getState() == PlaybackState.PLAYING) {
            p.pause();
        } else {
            p.play();
        }
    }
}
