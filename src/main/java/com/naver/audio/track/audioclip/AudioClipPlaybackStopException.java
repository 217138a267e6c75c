/*
 * A playback exception that carries an integer stop type. For type 3 its message reads "type 3",
 * and isRecoverable returns false for every instance.
 */
package com.naver.audio.track.audioclip;

import com.naver.playback.exception.PlaybackException;

public class AudioClipPlaybackStopException extends PlaybackException {

    private final int type;

    public AudioClipPlaybackStopException(int type) {
        super("type " + type);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AudioClipPlaybackException{" +
                "type=" + type +
                '}';
    }

    @Override
    public boolean isRecoverable() {
        return false;
    }
}
