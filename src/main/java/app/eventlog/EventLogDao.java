package app.eventlog;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

/**
 * Event logs waiting to be sent (event_log), each with its record rows (event_record_log).
 */
@Dao
public interface EventLogDao {

    /**
     * Up to the 100 newest events by loggingDate, each with its record rows.
     */
    @Transaction
    @Query("SELECT * FROM event_log ORDER BY loggingDate DESC LIMIT 100")
    List<EventLogWithRecords> getRecentEventLogs();

    /** Stores the event and its records, replacing rows with the same keys. */
    @Transaction
    void replaceWithRecords(EventLogEntity eventLogEntity, List<EventRecordLogEntity> records);

    /** Stores the event and its records, keeping rows already stored under the same keys. */
    @Transaction
    void insertWithRecords(EventLogEntity eventLogEntity, List<EventRecordLogEntity> records);

    /** Returns the number of rows removed; the records go with the event. */
    @Delete
    int deleteEventLog(EventLogEntity eventLogEntity);
}
