/*
 * Immutable description of one streamed audio clip playback, read by log agents. Audio id and
 * quality are given when the Builder is created. Every other field is optional and stays null, or
 * 0 for the duration, unless its setter was called. The Builder collects values through chained
 * setters, and build() copies them into a new spec. Changing the builder afterwards therefore
 * leaves specs already built untouched.
 */
package com.naver.audio.logreport.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.logreport.AudioClipSpecInfo;
import com.naver.audio.service.audioclip.TicketSettleLogParams;
import com.naver.playback.logreport.LogReportSpec;

public class AudioClipLogReportSpec extends LogReportSpec implements AudioClipSpecInfo {
    private final String audioId;
    private final String audioQuality;

    private final String cdn;
    private final String cc;
    /**
     * Playback length in milliseconds; 0 when the builder never called setDurationMs.
     */
    private final long durationMs;
    private final String uid;
    private final String age;
    private final String gender;
    private final String extra;
    private final String stg;
    private final String contentsId;
    private final String deviceId;
    /**
     * Ticket settlement data carried along with the spec; null unless it was set on the builder.
     */
    private final TicketSettleLogParams ticketSettleLogParams;

    @Nullable
    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    @Override
    public String getGender() {
        return gender;
    }

    @Nullable
    @Override
    public String getExtra() {
        return extra;
    }

    @Nullable
    @Override
    public String getAge() {
        return age;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }

    @Nullable
    @Override
    public String getCdn() {
        return cdn;
    }

    @Nullable
    @Override
    public String getUid() {
        return uid;
    }

    @NonNull
    @Override
    public String getAudioQuality() {
        return audioQuality;
    }

    @NonNull
    @Override
    public String getAudioId() {
        return audioId;
    }

    @Nullable
    @Override
    public String getStg() {
        return stg;
    }

    @Nullable
    @Override
    public String getCc() {
        return cc;
    }

    @Nullable
    public String getContentsId() {
        return contentsId;
    }

    @Nullable
    public TicketSettleLogParams getTicketSettleLogParams() {
        return ticketSettleLogParams;
    }

    @Override
    public String toString() {
        // Prints every field, with null ones shown as the text null; the duration appears under
        // the label durationSpec.
        return "AudioClipLogReportSpec{" +
                "audioId='" + audioId + '\'' +
                ", audioQuality='" + audioQuality + '\'' +
                ", cdn='" + cdn + '\'' +
                ", cc='" + cc + '\'' +
                ", durationSpec=" + durationMs +
                ", uid='" + uid + '\'' +
                ", age='" + age + '\'' +
                ", gender='" + gender + '\'' +
                ", extra='" + extra + '\'' +
                ", stg='" + stg + '\'' +
                ", contentsId='" + contentsId + '\'' +
                ", ticketSettleLogParams=" + ticketSettleLogParams +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * Private, so a spec only comes from Builder.build(), which copies each builder field one to
     * one.
     */
    private AudioClipLogReportSpec(@NonNull Builder builder) {
        this.audioId = builder.audioId;
        this.audioQuality = builder.audioQuality;
        this.cdn = builder.cdn;
        this.cc = builder.cc;
        this.durationMs = builder.durationMs;
        this.uid = builder.uid;
        this.age = builder.age;
        this.gender = builder.gender;
        this.extra = builder.extra;
        this.stg = builder.stg;
        this.contentsId = builder.contentsId;
        this.ticketSettleLogParams = builder.ticketSettleLogParams;
        this.deviceId = builder.deviceId;
    }


    /**
     * Mutable collector whose setters each return the builder itself so calls can chain; a setter
     * given null overwrites any earlier value.
     */
    public static class Builder {
        private final String audioId;
        private String audioQuality;
        private String cdn;
        private String cc;
        private long durationMs;
        private String uid;
        private String age;
        private String gender;
        private String extra;
        private String stg;
        private String contentsId;
        private String deviceId;
        private TicketSettleLogParams ticketSettleLogParams;

        /**
         * Both arguments are required; calling build() right away gives a spec whose other strings
         * are null and whose duration is 0.
         */
        public Builder(@NonNull String audioId, @NonNull String audioQuality) {
            this.audioId = audioId;
            this.audioQuality = audioQuality;
        }

        /**
         * Each call makes a new spec from the current values, so one builder can yield several
         * specs that differ only in the fields changed between calls.
         */
        public AudioClipLogReportSpec build() {
            return new AudioClipLogReportSpec(this);
        }

        public Builder setAge(@Nullable String age) {
            this.age = age;
            return this;
        }

        public Builder setCc(@Nullable String cc) {
            this.cc = cc;
            return this;
        }

        public Builder setCdn(@Nullable String cdn) {
            this.cdn = cdn;
            return this;
        }

        public Builder setContentsId(@Nullable String contents_id) {
            this.contentsId = contents_id;
            return this;
        }

        public Builder setDeviceId(@Nullable String device_id) {
            this.deviceId = device_id;
            return this;
        }

        /**
         * Stored as given with no range check, so a negative value passes through unchanged.
         */
        public Builder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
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

        public Builder setTicketSettleLogParams(@Nullable TicketSettleLogParams ticketSettleLogParams) {
            this.ticketSettleLogParams = ticketSettleLogParams;
            return this;
        }

        public Builder setUid(@Nullable String uid) {
            this.uid = uid;
            return this;
        }
    }
}
