package com.naver.naveraudio.player.service;

import androidx.annotation.Nullable;

/**
 * A play token from the clip server: the audio platform token (parsed by AudioPlatformTokenUtils)
 * and the play log's fields.
 */
public class AudioClipAudioToken {

    private String audioToken;
    private PlayEventLogParams playEventLogParams;

    @Nullable
    public String getAudioToken() {
        return audioToken;
    }

    @Nullable
    public PlayEventLogParams getPlayEventLogParams() {
        return playEventLogParams;
    }
}
