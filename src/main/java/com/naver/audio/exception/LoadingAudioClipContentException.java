/*
 * Playback exception for an audio clip whose content could not be loaded, carrying a reason
 * message.
 */
package com.naver.audio.exception;

import com.naver.playback.exception.PlaybackException;

public class LoadingAudioClipContentException extends PlaybackException {
    public LoadingAudioClipContentException(String reason) {
        super(reason);
    }
}
