/*
 * Pairs one event_log row with the event_record_log rows whose eventId equals its uuid. In
 * getRecentEventLogs, the event may be null when its row is entirely NULL, while records is always
 * a list.
 */
package app.eventlog;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class EventLogWithRecords {
    @Embedded
    private EventLogEntity event;
    @Relation(entityColumn = "eventId", parentColumn = "uuid")
    private List<EventRecordLogEntity> records;

    public EventLogEntity getEvent() {
        return this.event;
    }

    public List<EventRecordLogEntity> getRecords() {
        return this.records;
    }

    public void setEvent(EventLogEntity eventLogEntity) {
        this.event = eventLogEntity;
    }

    public void setRecords(List<EventRecordLogEntity> list) {
        this.records = list;
    }
}
