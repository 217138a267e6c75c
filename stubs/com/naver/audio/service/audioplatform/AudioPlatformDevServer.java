// Stand-in: the audio platform's development server can't be had; its address points at this
// machine.
package com.naver.audio.service.audioplatform;

import androidx.annotation.NonNull;

public class AudioPlatformDevServer extends AudioPlatformServer {

    @NonNull
    @Override
    public String getBaseUrl() {
        return "http://localhost:8080/audioplatform-dev/";
    }
}
