// Stand-in: the music service's play-log server is a server of the maker that can't be had. A send
// delivers nothing and comes back with no body, which the track log agent counts as a failed send
// (it keeps the log for a later try).
package com.naver.audio.service.music.vibemusic;

import java.util.Map;

public class VibeMusicApi {

    public static Response sendTrackLog(Map<String, String> bodies, Map<String, String> headers) {
        return sendTrackLog(bodies, headers, 0);
    }

    public static Response sendTrackLog(Map<String, String> bodies, Map<String, String> headers, int retryCount) {
        return new Response();
    }

    public static class Response {
        public Object getBody() {
            return null;
        }
    }
}
