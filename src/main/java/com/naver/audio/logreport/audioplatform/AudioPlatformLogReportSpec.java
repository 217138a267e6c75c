/*
 * Holds per-source values that the play-log, ObteVan and event-log agents read through the
 * interfaces implemented here. Most getters return a field with a different name: getAge gives
 * audioId, getClientIp gives audioQuality, getCcId gives age, getCookie gives gender, getCc gives
 * extra, getAid gives stg, getCreatedDate gives cc, getStg gives contentsId, getUuid gives
 * deviceId and getPlayHistoryGroupId gives ccId. The agents read these getters under the same
 * mapping, so changing which field a getter returns changes what gets reported.
 */
package com.naver.audio.logreport.audioplatform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.eventlog.EventLogFields;
import app.obtevan.db.PlayLogFields;
import audiolog.ObteVanSpec;
import com.naver.playback.logreport.LogReportSpec;

public class AudioPlatformLogReportSpec extends LogReportSpec implements PlayLogFields, ObteVanSpec, EventLogFields {

    private String audioId;
    private String audioQuality;
    private String cdn;
    private String cc;
    private long durationSpec;
    private String uid;
    private String age;
    private String gender;
    private String extra;// extra
    private String stg;// stg
    private String contentsId;
    private String deviceId;
    private String ccId;

    @Override
    @Nullable
    public String getUuid() {
        return deviceId;
    }

    @Override
    @NonNull
    public String getAge() {
        // PlayLogReportAgent and ObteVanLogReportAgent both store this value as their audioId and
        // require it to be non-empty before sending.
        return audioId;
    }

    @Override
    @Nullable
    public String getAid() {
        return stg;
    }

    @Override
    @Nullable
    public String getCc() {
        return extra;
    }

    @Override
    @Nullable
    public String getCcId() {
        return age;
    }

    @Override
    @NonNull
    public String getClientIp() {
        // PlayLogReportAgent stores this as audioQuality and requires it to be non-empty.
        // ObteVanLogReportAgent uses it as the quality value of its single quality record.
        return audioQuality;
    }

    @Override
    @Nullable
    public String getCookie() {
        return gender;
    }

    @Override
    @Nullable
    public String getUid() {
        return uid;
    }

    @Override
    @Nullable
    public String getCreatedDate() {
        return cc;
    }

    @Override
    @Nullable
    public String getPlayHistoryGroupId() {
        return ccId;
    }

    @Override
    public long getDurationSpec() {
        // A value of zero or less makes ObteVanLogReportAgent fall back to the snapshot's
        // duration.
        return durationSpec;
    }

    @Override
    @Nullable
    public String getTransactionId() {
        // Always null, because this spec keeps no transaction id.
        return null;
    }

    @Nullable
    @Override
    public String getCdn() {
        return cdn;
    }

    @Override
    public String toString() {
        // ccId is not part of this text.
        return "AudioPlatformLogReportSpec{" + "audioId='" + audioId + '\'' + ", audioQuality='" + audioQuality + '\'' +
            ", cdn='" + cdn + '\'' + ", cc='" + cc + '\'' + ", durationSpec=" + durationSpec + ", uid='" + uid + '\'' + ", age='" + age +
            '\'' + ", gender='" + gender + '\'' + ", extra='" + extra + '\'' + ", stg='" + stg + '\'' + ", contentsId='" + contentsId +
            '\'' + ", deviceId='" + deviceId + '\'' + '}';
    }

    @Nullable
    @Override
    public String getStg() {
        return contentsId;
    }
}
