/*
 * Playback error carrying the source whose CDN URL expired, plus an error code and the playback
 * position and duration at the moment of failure.
 */
package com.naver.playback.exception;

import androidx.annotation.NonNull;

import com.naver.playback.PlaybackSource;

public class ExpiredCdnUrlException extends PlaybackException {
    private final PlaybackSource playbackSource;
    private final int errorCode;
    private final long playPos;
    private final long duration;

    public ExpiredCdnUrlException(@NonNull String message, @NonNull PlaybackSource playbackSource, int errorCode, long playPos, long duration) {
        super(message);
        this.playbackSource = playbackSource;
        this.errorCode = errorCode;
        this.playPos = playPos;
        this.duration = duration;
    }

    /**
     * Prints every captured field but not the message, so a log line shows where playback stopped.
     */
    @Override
    public String toString() {
        return "ExpiredCdnUrlException{" +
                "playbackSource=" + playbackSource +
                ", errorCode=" + errorCode +
                ", playPos=" + playPos +
                ", duration=" + duration +
                '}';
    }
}
