/*
 * Holds one track's logging values and exposes them through both the TrackInfo and EventLogFields
 * views that the two agents read. Several getters return a field under another interface name,
 * e.g. getTitle yields deviceType, getImageUrl yields logToken and getStg yields trackId, so
 * readers must follow this mapping rather than the names.
 */
package com.naver.audio.logreport.navermusic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.logreport.LogReportSpec;

import app.eventlog.EventLogFields;
import app.eventlog.TrackInfo;

public class NaverMusicLogReportSpec extends LogReportSpec implements TrackInfo, EventLogFields {

    private String trackId;
    private String deviceType;
    private String deviceId;
    private String userId;
    private String logToken;
    private String logInfo;
    private boolean isLogFailStop;
    private String playHistoryGroupId;
    private boolean playHistorySkip;

    @NonNull
    @Override
    public String getTitle() {
        return this.deviceType;
    }

    @Nullable
    @Override
    public String getAlbumName() {
        return this.userId;
    }

    /**
     * EventLogAgent takes this as its cid, so the event log's cid equals the track id.
     */
    @Nullable
    @Override
    public String getStg() {
        return this.trackId;
    }

    /**
     * getAge and getAid return null, so EventLogAgent gets no audioId or stg from this spec and
     * needs the cid to pass isLogValid.
     */
    @Nullable
    @Override
    public String getAge() {
        return null;
    }

    @Nullable
    @Override
    public String getAid() {
        return null;
    }

    @NonNull
    @Override
    public String getUuid() {
        return this.deviceId;
    }

    /**
     * logInfo is returned both here and by getThumbnailUrl; EventLogAgent uses this one as its
     * partner value, TrackStLogReportAgent the other as log.info.
     */
    @Nullable
    @Override
    public String getTransactionId() {
        return this.logInfo;
    }

    @Nullable
    @Override
    public String getPlayHistoryGroupId() {
        return this.playHistoryGroupId;
    }

    /**
     * Returns the fail-stop flag, which TrackStLogReportAgent uses to decide whether a failed send
     * skips to the next track.
     */
    @Override
    public boolean isPlayable() {
        return this.isLogFailStop;
    }

    @Nullable
    @Override
    public String getThumbnailUrl() {
        return this.logInfo;
    }

    @NonNull
    @Override
    public String getTrackId() {
        return this.trackId;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return this.logToken;
    }

    @Override
    public String toString() {
        return "NaverMusicLogReportSpec{" +
                "trackId='" + trackId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", logToken='" + logToken + '\'' +
                ", logInfo='" + logInfo + '\'' +
                ", isLogFailStop=" + isLogFailStop +
                ", playHistoryGroupId='" + playHistoryGroupId + '\'' +
                ", playHistorySkip=" + playHistorySkip +
                '}';
    }
}
