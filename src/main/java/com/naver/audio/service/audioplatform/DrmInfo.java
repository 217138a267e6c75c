package com.naver.audio.service.audioplatform;

/**
 * The DRM block of an audio platform token: the content id, the license URL and the expiry time.
 */
public class DrmInfo {

    private String cid;
    private String licenseUrl;
    private long expireTime;

    public String getCid() {
        return cid;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
