package com.naver.audio.service.music;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import sori.player.Sori;

public class MusicRequestHeader {
    private static final String HEADER_KEY_COOKIE = "Cookie";

    private static final String HEADER_KEY_USER_AGENT = "User-Agent";

    /**
     * The Cookie entry is added only for a non-empty cookie. For null or empty input the header is
     * left out, so no blank Cookie value is sent.
     */
    public static HashMap<String, String> getDefaultHeader(@Nullable String cookie) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cookie))
            hashMap.put("Cookie", cookie);
        hashMap.put("User-Agent", getUserAgent());
        return hashMap;
    }

    private static String getUserAgent() {
        // The player providers are read, but no music settings are available to build the user agent from.
        Sori.getPlayerProviders();
        throw new IllegalStateException("naverMusicSettings == null");
    }
}
