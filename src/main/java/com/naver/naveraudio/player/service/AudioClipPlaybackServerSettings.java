package com.naver.naveraudio.player.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sori.AudioPlatform;

/**
 * The playback server of the clip service, chosen once at start-up by the API phase.
 */
public final class AudioClipPlaybackServerSettings {
    private static AudioPlatform server;

    private AudioClipPlaybackServerSettings() {
    }

    public static void init(@NonNull AudioPlatform playbackServer) {
        server = playbackServer;
    }

    @Nullable
    public static AudioPlatform getServer() {
        return server;
    }
}
