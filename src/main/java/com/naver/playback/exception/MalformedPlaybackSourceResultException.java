/*
 * Message-less playback error whose protected constructor limits who can create it.
 */
package com.naver.playback.exception;

public class MalformedPlaybackSourceResultException extends PlaybackException {

    protected MalformedPlaybackSourceResultException() {
        super(null);
    }
}
