// Stand-in: the clip service's development playback server can't be had; its address points at
// this machine.
package com.naver.naveraudio.player.service;

import androidx.annotation.NonNull;

public class AudioClipDevServer extends AudioClipServer {

    @NonNull
    @Override
    public String getBaseUrl() {
        return "http://localhost:8080/audioclip-dev/";
    }
}
