package app.media;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Handles the media button events that reach the playback service.
 */
public interface ContextIntentHandler {
    /**
     * A single press of the play/pause or headset button.
     */
    void onAttach(@NonNull Context context);

    /**
     * A media button intent from the media session.
     */
    void onIntent(@NonNull Context context, @NonNull Intent intent);
}
