/*
 * Playback exception about configuration; its protected constructor passes a null message, so only
 * subclasses can create one.
 */
package com.naver.audio.exception;

import com.naver.playback.exception.PlaybackException;

public class SoriConfigurationException extends PlaybackException {
    protected SoriConfigurationException() {
        super(null);
    }
}
