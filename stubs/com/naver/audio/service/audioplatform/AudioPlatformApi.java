// Stand-in: the audio platform's HTTP API is a server of the maker that can't be had; only the
// base URL (the domain whose login cookie the track builders read) is served, pointing at this
// machine. Its log collector is not here either: the log sends deliver nothing and report failure,
// so the log agents keep their records for a later try.
package com.naver.audio.service.audioplatform;

import java.util.HashMap;

public class AudioPlatformApi {

    private static final String BASE_URL = "http://localhost:8080/";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static boolean sendPlayLog(PlayLog playLog, HashMap<String, String> headers) {
        return false;
    }

    public static boolean sendObteVan(PlayQualityLog playQualityLog, HashMap<String, String> headers) {
        return false;
    }

    public static boolean sendEventLog(String appId, EventLogRequestBody requestBody, HashMap<String, String> headers) {
        return false;
    }
}
