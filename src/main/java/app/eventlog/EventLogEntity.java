/*
 * Describes one row of the event_log table, keyed by uuid, holding identifiers, a playback
 * position and duration, a cookie, a logging date converted through DateConverter, and a
 * play-history skip flag. Two record lists, queuing and sent, live in memory only and are not
 * columns, so they come back unset after a read through the DAO. A fixed priority is reported
 * through Prioritized.
 */
package app.eventlog;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import playback.logreport.Prioritized;
import app.converter.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * uuid is the primary key, so the DAO's insert, replace and delete statements all match rows on
 * it.
 */
@Entity(primaryKeys = "uuid", tableName = "event_log")
public class EventLogEntity implements Prioritized {
    @ColumnInfo(name = "audioId")
    private String audioId;
    @ColumnInfo(name = "cid")
    private String cid;
    @ColumnInfo(name = "cookie")
    private String cookie;
    @ColumnInfo(name = "did")
    private String did;
    @ColumnInfo(name = "duration")
    private float duration;
    /**
     * Stored as the number DateConverter produces; the DAO calls the same converter directly when
     * binding and reading.
     */
    @ColumnInfo(name = "loggingDate")
    @TypeConverters({DateConverter.class})
    private Date loggingDate;
    @ColumnInfo(name = "partner")
    private String partner;
    @ColumnInfo(name = "playHistoryGroupId")
    private String playHistoryGroupId;
    @ColumnInfo(name = "playHistorySkip")
    private boolean playHistorySkip;
    @ColumnInfo(name = "position")
    private float position;
    @Ignore
    private List<EventRecordLogEntity> queuingRecords;
    @Ignore
    private List<EventRecordLogEntity> sentRecords;
    @ColumnInfo(name = "stg")
    private String stg;
    @ColumnInfo(name = "target_id")
    private long targetId;
    @ColumnInfo(name = "transactionId")
    private String transactionId;
    /**
     * Set only through the constructor, since no setter exists for it.
     */
    @NonNull
    @ColumnInfo(name = "uuid")
    private String uuid;

    public void setPlayHistorySkip(boolean playHistorySkip) {
        this.playHistorySkip = playHistorySkip;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public void setQueuingRecords(List<EventRecordLogEntity> list) {
        this.queuingRecords = list;
    }

    public void setSentRecords(List<EventRecordLogEntity> list) {
        this.sentRecords = list;
    }

    public void setStg(String stg) {
        this.stg = stg;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public EventLogEntity(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int getPriority() {
        // Returns a constant, the same for every instance whatever its fields hold.
        return 1004;
    }

    public String getAudioId() {
        return this.audioId;
    }

    public String getCid() {
        return this.cid;
    }

    public String getCookie() {
        return this.cookie;
    }

    public String getDid() {
        return this.did;
    }

    public float getDuration() {
        return this.duration;
    }

    @NonNull
    public List<EventRecordLogEntity> getAllRecords() {
        List<EventRecordLogEntity> arrayList = new ArrayList<>();
        arrayList.addAll(getQueuingRecords());
        arrayList.addAll(getSentRecords());
        return arrayList;
    }

    public Date getLoggingDate() {
        return this.loggingDate;
    }

    public String getPartner() {
        return this.partner;
    }

    public String getPlayHistoryGroupId() {
        return this.playHistoryGroupId;
    }

    public float getPosition() {
        return this.position;
    }

    public List<EventRecordLogEntity> getQueuingRecords() {
        List<EventRecordLogEntity> list = this.queuingRecords;
        // A null list is reported as Collections.emptyList(), so callers need no null check but
        // cannot add to the result.
        return list == null ? Collections.emptyList() : list;
    }

    public List<EventRecordLogEntity> getSentRecords() {
        List<EventRecordLogEntity> list = this.sentRecords;
        return list == null ? Collections.emptyList() : list;
    }

    public String getStg() {
        return this.stg;
    }

    public long getTargetId() {
        return this.targetId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public boolean isPlayHistorySkip() {
        return this.playHistorySkip;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setLoggingDate(Date date) {
        this.loggingDate = date;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPlayHistoryGroupId(String playHistoryGroupId) {
        this.playHistoryGroupId = playHistoryGroupId;
    }

    @Override
    public String toString() {
        // Prints the raw record fields, so lists that were never set show as null here even though
        // their getters return empty lists.
        return "EventLogEntity{uuid='" + this.uuid + "', targetId=" + this.targetId + ", transactionId='" + this.transactionId + "', audioId='" + this.audioId + "', cid='" + this.cid + "', did='" + this.did + "', partner='" + this.partner + "', playHistoryGroupId='" + this.playHistoryGroupId + "', playHistorySkip='" + this.playHistorySkip + "', position=" + this.position + ", duration=" + this.duration + ", cookie='" + this.cookie + "', loggingDate=" + this.loggingDate + ", queuingRecords=" + this.queuingRecords + ", sentRecords=" + this.sentRecords + ", stg='" + this.stg + "'}";
    }
}
