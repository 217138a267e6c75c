package com.naver.audio.service.audioplatform;

/**
 * The audio block of an audio platform token: its type ("HLS", "DRM" or "PROGRESSIVE"), URL and
 * expiry time.
 */
public class AudioInfo {

    private String type;
    private String url;
    private long expireTime;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
