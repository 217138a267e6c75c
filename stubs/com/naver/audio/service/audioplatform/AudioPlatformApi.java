// Stand-in: the audio platform's HTTP API is a server of the maker that can't be had; only the
// base URL (the domain whose login cookie the track builders read) is served, pointing at this
// machine.
package com.naver.audio.service.audioplatform;

public class AudioPlatformApi {

    private static final String BASE_URL = "http://localhost/";

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
