/*
 * Describes a downloaded clip or audiobook episode for the offline ticket agents. Those agents
 * read its content id, episode number, service type, product key and platform key. The three
 * required values come through the Builder constructor. The product and platform keys are optional
 * and stay null unless set, and without them no platform token is requested.
 */
package com.naver.audio.logreport.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.logreport.LogReportSpec;

public class AudioClipOfflineLogReportSpec extends LogReportSpec {
    private final String episodeNo;
    /**
     * A null or empty product key or platform key makes OfflineTicketLogAgent stop before it
     * requests a platform token.
     */
    private final String productKey;
    private final String contentId;
    private final String serviceType;
    private final String platformKey;

    @Nullable
    public String getPlatformKey() {
        return platformKey;
    }

    @NonNull
    public String getEpisodeNo() {
        // Kept as a string. The audiobook agent parses it into an int chapter number, while the
        // clip agent sends it unchanged.
        return episodeNo;
    }


    @Nullable
    public String getProductKey() {
        return productKey;
    }

    @NonNull
    public String getContentId() {
        return contentId;
    }

    @NonNull
    public String getServiceType() {
        // Passed as the service type when the offline agent fetches a platform token.
        return serviceType;
    }

    /**
     * Private, so a spec only comes from Builder.build().
     */
    private AudioClipOfflineLogReportSpec(@NonNull Builder builder) {
        this.episodeNo = builder.episodeNo;
        this.contentId = builder.contentId;
        this.serviceType = builder.serviceType;
        String cc = builder.cc;
        long durationMs = builder.durationMs;
        String uid = builder.uid;
        String age = builder.age;
        String gender = builder.gender;
        String extra = builder.extra;
        String stg = builder.stg;
        this.productKey = builder.productKey;
        this.platformKey = builder.platformKey;
    }


    public static class Builder {
        private final String episodeNo;
        private final String contentId;
        private final String serviceType;
        private String cc;
        private long durationMs;
        private String uid;
        private String age;
        private String gender;
        private String extra;
        private String stg;
        private String productKey;
        private String platformKey;

        /**
         * All three are required. An empty content id or episode number later makes the audio id
         * lookup return null instead of throwing.
         */
        public Builder(@NonNull String episodeNo, @NonNull String contentId, @NonNull String serviceType) {
            this.episodeNo = episodeNo;
            this.contentId = contentId;
            this.serviceType = serviceType;
        }

        /**
         * Each call builds a new spec from the builder's current values.
         */
        public AudioClipOfflineLogReportSpec build() {
            return new AudioClipOfflineLogReportSpec(this);
        }

        public Builder setAge(@Nullable String age) {
            this.age = age;
            return this;
        }

        public Builder setProductKey(@Nullable String productKey) {
            this.productKey = productKey;
            return this;
        }

        public Builder setPlatformKey(@Nullable String platformKey) {
            this.platformKey = platformKey;
            return this;
        }

        public Builder setExtra(@Nullable String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setGender(@Nullable String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setStg(@Nullable String stg) {
            this.stg = stg;
            return this;
        }

        public Builder setUid(@Nullable String uid) {
            this.uid = uid;
            return this;
        }
    }
}
