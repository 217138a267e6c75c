package com.naver.audio.service.audioplatform;

import androidx.annotation.Nullable;

/**
 * A parsed audio platform token: the audio block, the DRM block (DRM audio only) and the audio
 * infra log block.
 */
public class AudioResponse {

    private AudioInfo audioInfo;
    private DrmInfo drmInfo;
    private Ail ail;

    @Nullable
    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    @Nullable
    public DrmInfo getDrmInfo() {
        return drmInfo;
    }

    @Nullable
    public Ail getAil() {
        return ail;
    }
}
