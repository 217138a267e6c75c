package com.naver.audio.service.audioplatform;

import androidx.annotation.NonNull;

import sori.AudioPlatform;

/**
 * Which audio platform server the app uses (production or development).
 */
public class AudioPlatformInfra {

    private final AudioPlatform audioPlatformServer;

    public AudioPlatformInfra(@NonNull AudioPlatform audioPlatformServer) {
        this.audioPlatformServer = audioPlatformServer;
    }

    @NonNull
    public AudioPlatform getAudioPlatformServer() {
        return audioPlatformServer;
    }
}
