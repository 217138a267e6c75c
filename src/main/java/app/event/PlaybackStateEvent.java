/*
 * Immutable event wrapping one PlaybackSnapshot; getPlayback and getState read through it on each
 * call instead of storing copies.
 */
package app.event;

import androidx.annotation.NonNull;

import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackState;

/**
 * 재생 상태 변경 이벤트: the player's snapshot at each update, whatever the state.
 */
public class PlaybackStateEvent {

    @NonNull
    private final PlaybackSnapshot snapshot;

    public PlaybackStateEvent(@NonNull PlaybackSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    @NonNull
    public PlaybackSnapshot getSnapshot() {
        return snapshot;
    }

    @NonNull
    public Playback getPlayback() {
        return snapshot.getPlayback();
    }

    /**
     * Chains snapshot.getPlayback().getState(), so it reflects the same playback object that
     * getPlayback returns.
     */
    public PlaybackState getState() {
        return snapshot.getPlayback().getState();
    }

    @Override
    public String toString() {
        return "PlaybackStateEvent{" +
                "snapshot=" + snapshot +
                '}';
    }
}
