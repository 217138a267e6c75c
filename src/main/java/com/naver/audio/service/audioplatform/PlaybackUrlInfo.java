/*
 * Describes a playable source as an object that only its nested Builder can create. The builder
 * fixes type and URL at construction, sets the optional token and DRM fields on one instance, and
 * build returns that instance.
 */
package com.naver.audio.service.audioplatform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where and how to play one audio: the source type (1 progressive, 2 HLS, 5 DRM), its URL, the
 * quality and log fields of the token, and for DRM the content id and certificate and licence URLs.
 */
public class PlaybackUrlInfo {
    /**
     * Type and URL are final and set only through the constructor; every other field stays null or
     * zero until a builder setter assigns it.
     */
    private final int type;
    private final String url;
    private String quality;
    private long timestamp;
    private long expireTime;
    private String cdn;
    private String cc;
    private long durationSpec;
    private String drmContentId;
    private String certificateUrl;
    private String licenseUrl;

    private PlaybackUrlInfo(int type, @NonNull String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getQuality() {
        return quality;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Nullable
    public String getCdn() {
        return cdn;
    }

    @Nullable
    public String getCc() {
        return cc;
    }

    public long getDurationSpec() {
        return durationSpec;
    }

    @Nullable
    public String getDrmContentId() {
        return drmContentId;
    }

    @Nullable
    public String getCertificateUrl() {
        return certificateUrl;
    }

    @Nullable
    public String getLicenseUrl() {
        return licenseUrl;
    }

    public static class Builder {
        /**
         * Created at once in the builder's constructor; the setters write straight into it, so
         * setter calls after build still change an info already returned.
         */
        private final PlaybackUrlInfo info;

        public Builder(int type, @NonNull String url) {
            info = new PlaybackUrlInfo(type, url);
        }

        public Builder setQuality(String quality) {
            info.quality = quality;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            info.timestamp = timestamp;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setCdn(String cdn) {
            info.cdn = cdn;
            return this;
        }

        public Builder setCc(String cc) {
            info.cc = cc;
            return this;
        }

        public Builder setDurationSpec(long durationSpec) {
            info.durationSpec = durationSpec;
            return this;
        }

        /**
         * Sets content id, certificate URL and licence URL in one call; each is assigned as given,
         * null included, and the type is not consulted.
         */
        public Builder setDrmInfo(String drmContentId, String certificateUrl, String licenseUrl) {
            info.drmContentId = drmContentId;
            info.certificateUrl = certificateUrl;
            info.licenseUrl = licenseUrl;
            return this;
        }

        @NonNull
        public PlaybackUrlInfo build() {
            // Returns the instance made in the constructor, not a copy, so calling build twice
            // gives the same object.
            return info;
        }
    }
}
