// Stand-in: the clip service's production playback server can't be had; its address points at
// this machine.
package com.naver.naveraudio.player.service;

import androidx.annotation.NonNull;

import com.naver.audio.service.audioplatform.AudioPlatformServer;

public class AudioClipServer extends AudioPlatformServer {

    @NonNull
    @Override
    public String getBaseUrl() {
        return "http://localhost:8080/audioclip/";
    }
}
