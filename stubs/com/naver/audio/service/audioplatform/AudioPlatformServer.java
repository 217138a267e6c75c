// Stand-in: the audio platform's production server can't be had; its address points at this
// machine.
package com.naver.audio.service.audioplatform;

import android.net.Uri;

import androidx.annotation.NonNull;

import sori.AudioPlatform;

public class AudioPlatformServer implements AudioPlatform {

    @NonNull
    @Override
    public String getBaseUrl() {
        return "http://localhost:8080/audioplatform/";
    }

    @NonNull
    @Override
    public String resolveEncryptUrl(@NonNull String contentUrl) {
        if (Uri.parse(contentUrl).isAbsolute()) {
            return contentUrl;
        }
        return Uri.parse(getBaseUrl()).buildUpon().appendEncodedPath(contentUrl).build().toString();
    }
}
