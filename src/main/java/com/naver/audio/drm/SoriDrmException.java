/*
 * PlaybackException subtype whose only state is the non-null message passed to its parent.
 */
package com.naver.audio.drm;

import androidx.annotation.NonNull;

import com.naver.playback.exception.PlaybackException;

public class SoriDrmException extends PlaybackException {
    public SoriDrmException(@NonNull String errorMsg) {
        super(errorMsg);
    }
}
