package com.naver.audio.service.audioplatform;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import sori.player.Sori;

/**
 * Headers for requests to the audio platform: the login cookie when there is one, and a user agent
 * that names the app and its version.
 */
public class AudioPlatformRequestHeader {

    public static HashMap<String, String> getDefaultHeader(@Nullable String cookie) {
        HashMap<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        headers.put("User-Agent", Sori.getConfiguration().getAppName() + "/" + Sori.getAppVersionName());
        return headers;
    }
}
