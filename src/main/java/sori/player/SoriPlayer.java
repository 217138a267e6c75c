/*
 * Public contract for one player: playback commands, state queries, and a listener interface whose
 * callbacks are annotated to run on the UI thread. Each player reports its own id through
 * getPlayerId. SoriPlayerManager creates players from factories, listens to each one and forwards
 * only events from the selected id. Commands through the manager go to PlaybackEngine keyed by
 * that id.
 */
package sori.player;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.naver.playback.LoopRange;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;
import com.naver.playback.exception.PlaybackException;

import java.util.HashMap;

public interface SoriPlayer {
    String getPlayerId();

    /**
     * SoriPlayerManager.PlayerManagerListener extends this, so manager listeners receive the same
     * six callbacks.
     */
    interface PlayerListener {
        @UiThread
        void onVolumeChanged(float volume);

        @UiThread
        void onStateChanged(int state);

        @UiThread
        void onSnapshotUpdated(@NonNull PlaybackSnapshot snapshot);

        @UiThread
        void onSnapshotChanged(@NonNull PlaybackSnapshot snapshot);

        @UiThread
        void onError(@NonNull PlaybackException error);

        @UiThread
        void onExtraMessage(HashMap<String, String> extra_msg);
    }

    void addListener(PlayerListener listener);

    void clearLoopRange();

    long getDuration();

    LoopRange getLoopRange();

    long getPosition();

    /**
     * Nullable here, unlike SoriPlayerManager.getSnapshot, which returns PlaybackSnapshot.EMPTY
     * when no player is selected.
     */
    @Nullable
    PlaybackSnapshot getSnapshot();

    PlaybackSource getSource();

    int getState();

    float getVolume();

    boolean isWithinRange(long startMs, long endMs);

    void open(@NonNull TrackItem item, boolean autoPlay);

    void pause();

    void play();

    void prepare();

    void togglePlay();

    void reset();

    void seek(long timeMs, boolean resetCount);

    void setSpeed(float speed);

    /**
     * The 0.0 to 1.0 range is an annotation for lint only; no runtime check is implied.
     */
    void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);

    void stop(boolean clearPos);

    void updateMetadataSource(int appId, String key, MetadataSource source);
}
