/*
 * Room entity for one track log row, keyed by a uuid that is set in the constructor and has no
 * setter. The other columns have getters and setters that TrackLogDaoImpl calls when binding and
 * reading rows. The class also implements Prioritized and reports the same fixed priority for
 * every instance. toString prints most of the fields for logging.
 */
package app.eventlog;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.Date;

import playback.logreport.Prioritized;

import app.converter.DateConverter;

/**
 * The key is uuid alone, so the insert's OR REPLACE and the WHERE clauses of update and delete all
 * match on it.
 */
@Entity(tableName = "naver_music_track_log", primaryKeys = { "uuid" })
public class TrackLogEntity implements Prioritized {

    // Field and column names differ here, so SQL must use target_id.
    @ColumnInfo(name = "target_id")
    private long targetId;

    @ColumnInfo(name = "trackId")
    private String trackId;

    @ColumnInfo(name = "deviceType")
    private String deviceType;

    @ColumnInfo(name = "deviceId")
    private String deviceId;

    @ColumnInfo(name = "userId")
    private String userId;

    // Stored as a Long through DateConverter; TrackLogDaoImpl also calls the same converter
    // methods directly when binding and reading.
    @ColumnInfo(name = "loggingDate")
    @TypeConverters({DateConverter.class})
    private Date loggingDate;

    @ColumnInfo(name = "logToken")
    private String logToken;

    @ColumnInfo(name = "logInfo")
    private String logInfo;

    @ColumnInfo(name = "recordPos")
    private long recordPos;

    @ColumnInfo(name = "duration")
    private long duration;

    // Deprecated but still a column: both write adapters bind it, and loadRecent reads it back.
    @Deprecated
    @ColumnInfo(name = "isNpayPointPlaying")
    private boolean npayPointPlaying;

    @ColumnInfo(name = "isLogFailStop")
    private boolean logFailStop;

    @ColumnInfo(name = "cookie")
    private String cookie;

    // There is no setter, so the key only changes by building a new entity.
    @NonNull
    @ColumnInfo(name = "uuid")
    private String uuid;

    public TrackLogEntity(@NonNull final String uuid) {
        this.uuid = uuid;
    }

    // Every instance returns the same constant, so all track log entries share one priority.
    @Override
    public int getPriority() {
        return 1003;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getDuration() {
        return duration;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public String getLogToken() {
        return logToken;
    }

    public Date getLoggingDate() {
        return loggingDate;
    }

    public long getRecordPos() {
        return recordPos;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public boolean isLogFailStop() {
        return logFailStop;
    }

    @Deprecated
    public boolean isNpayPointPlaying() {
        return npayPointPlaying;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLogFailStop(boolean logFailStop) {
        this.logFailStop = logFailStop;
    }

    public void setLogInfo(String logInfo) {
        this.logInfo = logInfo;
    }

    public void setLogToken(String logToken) {
        this.logToken = logToken;
    }

    public void setLoggingDate(Date loggingDate) {
        this.loggingDate = loggingDate;
    }

    @Deprecated
    public void setNpayPointPlaying(boolean npayPointPlaying) {
        this.npayPointPlaying = npayPointPlaying;
    }

    public void setRecordPos(long recordPos) {
        this.recordPos = recordPos;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Leaves out targetId, cookie and the deprecated flag; loggingDate prints through
    // Date.toString.
    @Override
    public String toString() {
        return "TrackStLogEntity{" +
                "uuid='" + uuid + '\'' +
                ", trackId='" + trackId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userId='" + userId + '\'' +
                ", loggingDate=" + loggingDate +
                ", logToken='" + logToken + '\'' +
                ", logInfo='" + logInfo + '\'' +
                ", recordPos=" + recordPos +
                ", duration=" + duration +
                ", isLogFailStop=" + logFailStop +
                '}';
    }
}
