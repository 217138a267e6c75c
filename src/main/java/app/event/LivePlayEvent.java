package app.event;

import androidx.annotation.Nullable;

import app.live2.LivePlaybackInfo;

/**
 * Posted when the live stream to play changes: with the live that starts, or with none when live
 * playback stops.
 */
public class LivePlayEvent {
    @Nullable
    public final LivePlaybackInfo info;

    public LivePlayEvent() {
        this(null);
    }

    public LivePlayEvent(@Nullable LivePlaybackInfo info) {
        this.info = info;
    }
}
