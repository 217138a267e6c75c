package com.naver.playback.exception;

import androidx.annotation.NonNull;

/**
 * A source could not be loaded because the device has no network.
 */
public class NetworkDisconnectedException extends PlaybackException {

    public NetworkDisconnectedException(@NonNull String message) {
        super(message);
    }
}
