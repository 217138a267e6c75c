/*
 * A playback exception that reports itself as not recoverable and carries an int type, which
 * getType exposes and toString prints; its only constructor is protected and passes null to the
 * parent.
 */
package com.naver.naveraudio.player.track;

import androidx.annotation.NonNull;

import com.naver.playback.exception.PlaybackException;

@SuppressWarnings("unused")
public class AudioClipPlaybackStopException extends PlaybackException {
    private int type;

    protected AudioClipPlaybackStopException() {
        super(null);
    }

    @Override
    public boolean isRecoverable() {
        return false;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "AudioClipPlaybackException{" +
                "type=" + type +
                '}';
    }
}
