/*
 * Signals a playback that was refused, carrying an int next-action code and a message for display;
 * isRecoverable always reports it as not recoverable.
 */
package com.naver.audio.track.navermusic;

import com.naver.playback.DisplayMessage;
import com.naver.playback.exception.PlaybackException;

public class DisallowedPlaybackException extends PlaybackException {

    private final int nextAction;
    private final DisplayMessage displayMessage;

    public DisallowedPlaybackException(int nextAction,
                                       DisplayMessage displayMsg) {
        // The base message joins both values using the message's own toString, e.g. code 3 with
        // message M gives "3 && M", or "3 && null" when no message is given.
        super(nextAction + " && " + displayMsg);
        this.nextAction = nextAction;
        this.displayMessage = displayMsg;
    }

    @Override
    public boolean isRecoverable() {
        return false;
    }

    public DisplayMessage getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public String toString() {
        return "DisallowedPlaybackException{" +
                "nextAction='" + nextAction + '\'' +
                ", displayMsg=" + displayMessage +
                '}';
    }
}
