/*
 * Checked playback error for a source that failed to load; it keeps that source alongside the
 * message.
 */
package com.naver.playback.exception;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;

public class AudioLoadingException extends PlaybackException {

    private final PlaybackSource playbackSource;

    public AudioLoadingException(@NonNull PlaybackSource playbackSource, @NonNull String message) {
        super(message);
        this.playbackSource = playbackSource;
    }
}
