package com.naver.playback.exception;

import androidx.annotation.NonNull;

/**
 * The playback source of a track could not be loaded.
 */
public class PlaybackSourceLoadingException extends PlaybackException {

    public PlaybackSourceLoadingException(@NonNull String message) {
        super(message);
    }
}
