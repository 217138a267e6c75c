package sori;

import androidx.annotation.NonNull;

/**
 * The audio platform server the player streams from: content URLs handed out by its token API may
 * be relative to it.
 */
public interface AudioPlatform {

    @NonNull
    String getBaseUrl();

    /**
     * The playable URL for a content URL from the platform: absolute URLs are kept, relative ones
     * are resolved against the server.
     */
    @NonNull
    String resolveEncryptUrl(@NonNull String contentUrl);
}
