package app.event;

import androidx.annotation.NonNull;

/**
 * Posted when a live stream cannot be played; the screens show why.
 */
public class LivePlaybackErrorEvent {
    private final Throwable error;

    public LivePlaybackErrorEvent(@NonNull Throwable error) {
        this.error = error;
    }

    @NonNull
    public Throwable getError() {
        return error;
    }
}
