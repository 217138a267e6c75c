package com.naver.audio.exception;

import com.naver.playback.exception.PlaybackException;

/**
 * 오디오 플랫폼 접근 권한이 없을 때 발생되는 Exception
 */
public class AudioPlatformAccessDeniedException extends PlaybackException {
    /**
     * Protected, so only this package or subclasses create it; reason is null.
     */
    protected AudioPlatformAccessDeniedException() {
        super(null);
    }
}
