/*
 * Immutable event pairing the new source's Media with the player's PlaybackSnapshot taken at the
 * change, so receivers get both from one object.
 */
package app.event;

import androidx.annotation.NonNull;

import com.naver.naveraudio.player.model.Media;
import com.naver.playback.PlaybackSnapshot;

/**
 * 재생 항목 변경 이벤트: the player moved to another source, whose media is given.
 */
public class PlaybackItemChangedEvent {

    @NonNull
    private final Media media;
    @NonNull
    private final PlaybackSnapshot snapshot;

    public PlaybackItemChangedEvent(@NonNull Media media, @NonNull PlaybackSnapshot snapshot) {
        this.media = media;
        this.snapshot = snapshot;
    }

    @NonNull
    public Media getMedia() {
        return media;
    }

    @NonNull
    public PlaybackSnapshot getSnapshot() {
        return snapshot;
    }

    @Override
    public String toString() {
        return "PlaybackItemChangedEvent{" +
                "media=" + media +
                ", snapshot=" + snapshot +
                '}';
    }
}
