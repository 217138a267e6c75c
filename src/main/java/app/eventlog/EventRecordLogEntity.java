/*
 * Describes one row of event_record_log: a record tied to a parent event by eventId, with a
 * queueing flag, a sequence number, a time string, a record type and a client time stored under
 * short column names. The second constructor copies these values from an EventRecord so a received
 * record can be saved. The empty constructor lets the DAO fill an entity field by field when
 * reading.
 */
package app.eventlog;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import com.naver.audio.service.audioplatform.EventRecord;

/**
 * The pair (eventId, uuid) is the primary key, so the same record uuid can appear under different
 * events. The foreign key ties eventId to a uuid in event_log.
 */
@Entity(foreignKeys = @ForeignKey(childColumns = "eventId", entity = EventLogEntity.class, onDelete = 5, parentColumns = "uuid"), primaryKeys = {"eventId",
        "uuid"}, tableName = "event_record_log")
public class EventRecordLogEntity {
    @ColumnInfo(name = "ct")
    private float clientTime;
    @NonNull
    @ColumnInfo(name = "eventId")
    private String eventId;
    @ColumnInfo(name = "e")
    private String recordType;
    @ColumnInfo(name = "isQueueing")
    private boolean queueing;
    @ColumnInfo(name = "sq")
    private int sequence;
    @ColumnInfo(name = "t")
    private String time;
    @NonNull
    @ColumnInfo(name = "uuid")
    private String uuid;

    public float getClientTime() {
        return this.clientTime;
    }

    public String getRecordType() {
        return this.recordType;
    }

    @NonNull
    public String getEventId() {
        return this.eventId;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getTime() {
        return this.time;
    }

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public boolean isQueueing() {
        return this.queueing;
    }

    public void setClientTime(float clientTime) {
        this.clientTime = clientTime;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setEventId(@NonNull String eventId) {
        this.eventId = eventId;
    }

    public void setQueueing(boolean queueing) {
        this.queueing = queueing;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "EventRecordLogEntity{eventId='" + this.eventId + "', uuid='" + this.uuid + "', isQueueing=" + this.queueing + ", sq=" + this.sequence + ", t='" + this.time + "', e='" + this.recordType + "', ct=" + this.clientTime + '}';
    }

    public EventRecordLogEntity() {
    }

    // eventId links the record to its parent log, and sq, t, e and ct are copied one to one into
    // sequence, time, recordType and clientTime.
    public EventRecordLogEntity(@NonNull String eventId, @NonNull String uuid, boolean queueing, EventRecord eventRecord) {
        this.eventId = eventId;
        this.uuid = uuid;
        this.queueing = queueing;
        this.sequence = eventRecord.getSq();
        this.time = eventRecord.getT();
        this.recordType = eventRecord.getE();
        this.clientTime = eventRecord.getCt();
    }
}
