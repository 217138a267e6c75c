package app.event;

import androidx.annotation.NonNull;

/**
 * Posted when playback fails; the screens show the error to the user.
 */
public class PlaybackErrorEvent {
    private final Throwable error;

    public PlaybackErrorEvent(@NonNull Throwable error) {
        this.error = error;
    }

    @NonNull
    public Throwable getError() {
        return error;
    }
}
