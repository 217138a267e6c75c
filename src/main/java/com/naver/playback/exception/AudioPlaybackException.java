/*
 * Checked playback error for a source that failed during playback, keeping that source alongside
 * the message.
 */
package com.naver.playback.exception;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;

public class AudioPlaybackException extends PlaybackException {

    private final PlaybackSource playbackSource;

    public AudioPlaybackException(@NonNull PlaybackSource playbackSource, @NonNull String message) {
        super(message);
        this.playbackSource = playbackSource;
    }
}
