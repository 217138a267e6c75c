/*
 * Stores and reads playback event logs and their child records in SQLite through Room's statement
 * adapters and query helpers. The constructor builds five adapters over one database: for each of
 * the two tables, one insert that ignores conflicts and one that replaces them, plus a delete by
 * uuid. insertWithRecords and replaceWithRecords write a parent row and its record rows inside one
 * transaction, and deleteEventLog removes a parent row by uuid. getRecentEventLogs reads up to 100
 * newest parent rows and gathers their uuids into a map. It then has loadRecordsInto fill that map
 * with matching record rows and pairs each parent with its list.
 */
package app.eventlog;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import app.converter.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class EventLogDaoImpl implements EventLogDao {
    /**
     * Every adapter and query in this class runs against this database, and transactions are begun
     * and ended on it directly.
     */
    private final RoomDatabase database;
    /**
     * Writes event_log rows with INSERT OR IGNORE, so a row whose uuid already exists keeps its
     * old values and the new ones are dropped without an error.
     */
    private final EntityInsertionAdapter<EventLogEntity> eventLogInsertAdapter;
    /**
     * Writes event_record_log rows with INSERT OR IGNORE; a record whose (eventId, uuid) pair is
     * already stored is skipped.
     */
    private final EntityInsertionAdapter<EventRecordLogEntity> eventRecordInsertAdapter;
    /**
     * Writes event_log rows with INSERT OR REPLACE: a row holding the same uuid is removed and the
     * new values are written in its place.
     */
    private final EntityInsertionAdapter<EventLogEntity> eventLogReplaceAdapter;
    private final EntityInsertionAdapter<EventRecordLogEntity> eventRecordReplaceAdapter;
    /**
     * Deletes match on uuid alone, so the entity's other fields play no part in which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<EventLogEntity> eventLogDeleteAdapter;

    public EventLogDaoImpl(@NonNull RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Bind positions 1 to 14 follow the column list in createQuery below; changing the order
        // on one side without the other would put values into the wrong columns.
        this.eventLogInsertAdapter = new EntityInsertionAdapter<EventLogEntity>(roomDatabase) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, EventLogEntity eventLogEntity) {
                // Each nullable string is checked first and bound with bindNull when absent, so
                // the column gets SQL NULL.
                if (eventLogEntity.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, eventLogEntity.getUuid());
                }
                supportSQLiteStatement.bindLong(2, eventLogEntity.getTargetId());
                if (eventLogEntity.getTransactionId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, eventLogEntity.getTransactionId());
                }
                if (eventLogEntity.getAudioId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, eventLogEntity.getAudioId());
                }
                if (eventLogEntity.getCid() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, eventLogEntity.getCid());
                }
                if (eventLogEntity.getDid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, eventLogEntity.getDid());
                }
                if (eventLogEntity.getPartner() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, eventLogEntity.getPartner());
                }
                if (eventLogEntity.getPlayHistoryGroupId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, eventLogEntity.getPlayHistoryGroupId());
                }
                // Booleans are stored as 1 or 0; the readers in this class treat any non-zero
                // value as true.
                supportSQLiteStatement.bindLong(9, eventLogEntity.isPlayHistorySkip() ? 1L : 0L);
                // position and duration are float fields widened to double for binding, and the
                // readers narrow them back with getFloat.
                supportSQLiteStatement.bindDouble(10, eventLogEntity.getPosition());
                supportSQLiteStatement.bindDouble(11, eventLogEntity.getDuration());
                if (eventLogEntity.getCookie() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, eventLogEntity.getCookie());
                }
                // The Date goes through the same DateConverter the entity declares; when the
                // converter returns null, loggingDate is stored as NULL.
                Long timestamp = DateConverter.toTimestamp(eventLogEntity.getLoggingDate());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, timestamp.longValue());
                }
                if (eventLogEntity.getStg() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, eventLogEntity.getStg());
                }
            }

            @Override
            @NonNull
            protected String createQuery() {
                // Fourteen placeholders, one per listed column, filled in the same order as the
                // binds above.
                return "INSERT OR IGNORE INTO `event_log` (`uuid`,`target_id`,`transactionId`,`audioId`,`cid`,`did`,`partner`,`playHistoryGroupId`,`playHistorySkip`,`position`,`duration`,`cookie`,`loggingDate`,`stg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the seven record columns; per the entity's ColumnInfo names, sq, t, e and ct hold
        // the sequence, time, record type and client time.
        this.eventRecordInsertAdapter = new EntityInsertionAdapter<EventRecordLogEntity>(roomDatabase) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, EventRecordLogEntity eventRecordLogEntity) {
                if (eventRecordLogEntity.getEventId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, eventRecordLogEntity.getEventId());
                }
                if (eventRecordLogEntity.getUuid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, eventRecordLogEntity.getUuid());
                }
                // The queueing flag becomes 1 or 0, and loadRecordsInto reads any non-zero value
                // back as true.
                supportSQLiteStatement.bindLong(3, eventRecordLogEntity.isQueueing() ? 1L : 0L);
                supportSQLiteStatement.bindLong(4, eventRecordLogEntity.getSequence());
                if (eventRecordLogEntity.getTime() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, eventRecordLogEntity.getTime());
                }
                if (eventRecordLogEntity.getRecordType() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, eventRecordLogEntity.getRecordType());
                }
                // clientTime is a float bound as a double; loadRecordsInto reads it back with
                // getFloat.
                supportSQLiteStatement.bindDouble(7, eventRecordLogEntity.getClientTime());
            }

            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `event_record_log` (`eventId`,`uuid`,`isQueueing`,`sq`,`t`,`e`,`ct`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Binds exactly as eventLogInsertAdapter does, and only the conflict clause in createQuery
        // differs, so the two bind methods must stay in step.
        this.eventLogReplaceAdapter = new EntityInsertionAdapter<EventLogEntity>(roomDatabase) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, EventLogEntity eventLogEntity) {
                if (eventLogEntity.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, eventLogEntity.getUuid());
                }
                supportSQLiteStatement.bindLong(2, eventLogEntity.getTargetId());
                if (eventLogEntity.getTransactionId() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, eventLogEntity.getTransactionId());
                }
                if (eventLogEntity.getAudioId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, eventLogEntity.getAudioId());
                }
                if (eventLogEntity.getCid() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, eventLogEntity.getCid());
                }
                if (eventLogEntity.getDid() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, eventLogEntity.getDid());
                }
                if (eventLogEntity.getPartner() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, eventLogEntity.getPartner());
                }
                if (eventLogEntity.getPlayHistoryGroupId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, eventLogEntity.getPlayHistoryGroupId());
                }
                supportSQLiteStatement.bindLong(9, eventLogEntity.isPlayHistorySkip() ? 1L : 0L);
                supportSQLiteStatement.bindDouble(10, eventLogEntity.getPosition());
                supportSQLiteStatement.bindDouble(11, eventLogEntity.getDuration());
                if (eventLogEntity.getCookie() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, eventLogEntity.getCookie());
                }
                Long timestamp = DateConverter.toTimestamp(eventLogEntity.getLoggingDate());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, timestamp.longValue());
                }
                if (eventLogEntity.getStg() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, eventLogEntity.getStg());
                }
            }

            @Override
            @NonNull
            protected String createQuery() {
                // On a uuid clash the old row is removed before this one is inserted, so all
                // fourteen columns take the new values.
                return "INSERT OR REPLACE INTO `event_log` (`uuid`,`target_id`,`transactionId`,`audioId`,`cid`,`did`,`partner`,`playHistoryGroupId`,`playHistorySkip`,`position`,`duration`,`cookie`,`loggingDate`,`stg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Same binding as eventRecordInsertAdapter; only the REPLACE clause differs, so a clashing
        // (eventId, uuid) row is overwritten instead of skipped.
        this.eventRecordReplaceAdapter = new EntityInsertionAdapter<EventRecordLogEntity>(roomDatabase) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, EventRecordLogEntity eventRecordLogEntity) {
                if (eventRecordLogEntity.getEventId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, eventRecordLogEntity.getEventId());
                }
                if (eventRecordLogEntity.getUuid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, eventRecordLogEntity.getUuid());
                }
                supportSQLiteStatement.bindLong(3, eventRecordLogEntity.isQueueing() ? 1L : 0L);
                supportSQLiteStatement.bindLong(4, eventRecordLogEntity.getSequence());
                if (eventRecordLogEntity.getTime() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, eventRecordLogEntity.getTime());
                }
                if (eventRecordLogEntity.getRecordType() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, eventRecordLogEntity.getRecordType());
                }
                supportSQLiteStatement.bindDouble(7, eventRecordLogEntity.getClientTime());
            }

            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `event_record_log` (`eventId`,`uuid`,`isQueueing`,`sq`,`t`,`e`,`ct`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // The statement's only placeholder is the primary key, so the entity's uuid is the only
        // field read.
        this.eventLogDeleteAdapter = new EntityDeletionOrUpdateAdapter<EventLogEntity>(roomDatabase) {
            @Override
            protected void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, EventLogEntity eventLogEntity) {
                if (eventLogEntity.getUuid() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, eventLogEntity.getUuid());
                }
            }

            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `event_log` WHERE `uuid` = ?";
            }
        };
    }

    /**
     * Fills each list in the map with the event_record_log rows whose eventId equals that list's
     * key. The map's keys are the query's parameters and its lists are the output, so the caller
     * must put a key with an empty list for each parent uuid beforehand. Rows whose eventId has no
     * key are skipped.
     */
    private void loadRecordsInto(@NonNull ArrayMap<String, ArrayList<EventRecordLogEntity>> arrayMap) {
        Set<String> keySet = arrayMap.keySet();
        // With no keys there is nothing to look up, so the method returns before any query is
        // built.
        if (keySet.isEmpty()) {
            return;
        }
        // Large key sets are fetched in chunks
        if (arrayMap.size() > 999) {
            // RelationUtil splits the map and hands each part to fetchRecordsChunk, which calls
            // back into this method. Because one placeholder is added per key, the size check
            // keeps every direct query at 999 bound parameters or fewer.
            RelationUtil.recursiveFetchArrayMap(arrayMap, true, map -> fetchRecordsChunk(map));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        // The column order here fixes positions 0 to 6, which are read below without name lookups.
        builder.append("SELECT `eventId`,`uuid`,`isQueueing`,`sq`,`t`,`e`,`ct` FROM `event_record_log` WHERE `eventId` IN (");
        int size = keySet.size();
        // Adds one placeholder per key: for 3 keys the statement ends with IN (?,?,?).
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        // Placeholders are numbered from 1, and binding follows the keySet iteration order so each
        // key gets its own position.
        int i = 1;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(builder.toString(), size);
        for (String key : keySet) {
            // A null key is bound as NULL, which under SQL comparison matches no eventId.
            if (key == null) {
                acquire.bindNull(i);
            } else {
                acquire.bindString(i, key);
            }
            i++;
        }
        // No transaction is opened here; when called from getRecentEventLogs, the caller's
        // transaction covers this read too.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndex(query, "eventId");
            // Without an eventId column there is nothing to group by, so the lists stay empty; the
            // finally block still closes the cursor on this early return.
            if (columnIndex == -1) {
                return;
            }
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                if (string != null) {
                    // Records are only added to lists already in the map, so a row with a null
                    // eventId or one not asked for is dropped.
                    ArrayList<EventRecordLogEntity> arrayList = arrayMap.get(string);
                    if (arrayList != null) {
                        EventRecordLogEntity eventRecordLogEntity = new EventRecordLogEntity();
                        // Fields are read by position, which relies on the SELECT column order
                        // built above.
                        eventRecordLogEntity.setEventId(query.isNull(0) ? null : query.getString(0));
                        eventRecordLogEntity.setUuid(query.isNull(1) ? null : query.getString(1));
                        boolean queueing = true;
                        // Any non-zero integer, not only 1, yields queueing set to true.
                        if (query.getInt(2) == 0) {
                            queueing = false;
                        }
                        eventRecordLogEntity.setQueueing(queueing);
                        eventRecordLogEntity.setSequence(query.getInt(3));
                        eventRecordLogEntity.setTime(query.isNull(4) ? null : query.getString(4));
                        eventRecordLogEntity.setRecordType(query.isNull(5) ? null : query.getString(5));
                        eventRecordLogEntity.setClientTime(query.getFloat(6));
                        arrayList.add(eventRecordLogEntity);
                    }
                }
            }
        } finally {
            query.close();
        }
    }

    /**
     * Returns an empty list because dates are converted by calling DateConverter directly rather
     * than through a registered converter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Bridges RelationUtil's Kotlin callback, which must return Unit, to loadRecordsInto, which
     * fills the lists of whichever chunk it is given.
     */
    private Unit fetchRecordsChunk(ArrayMap arrayMap) {
        loadRecordsInto(arrayMap);
        return Unit.INSTANCE;
    }

    /**
     * Returns at most 100 event logs, newest loggingDate first, each with its stored records. The
     * cursor is walked twice inside one transaction: first to collect uuids, then, after
     * loadRecordsInto has filled their lists, to build the results, so parents and records come
     * from one database state.
     */
    @Override
    public List<EventLogWithRecords> getRecentEventLogs() {
        int uuidIndex;
        boolean playHistorySkip;
        EventLogEntity eventLogEntity;
        String string;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM event_log ORDER BY loggingDate DESC LIMIT 100", 0);
        // Room's check must pass before the blocking beginTransaction that follows.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.database, acquire, true, null);
            try {
                // Columns are located by name because the query selects *, so a missing column
                // throws here instead of silently shifting positions.
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uuid");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "target_id");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "transactionId");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "audioId");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "cid");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "did");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "partner");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "playHistoryGroupId");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "playHistorySkip");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "position");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "duration");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "cookie");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "loggingDate");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "stg");
                // Keys are parent uuids and the values start empty; loadRecordsInto fills them
                // between the two passes.
                ArrayMap<String, ArrayList<EventRecordLogEntity>> arrayMap = new ArrayMap<>();
                while (query.moveToNext()) {
                    String string2 = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                    // Null uuids get no entry, and containsKey keeps the first list if a uuid
                    // repeats.
                    if (string2 != null && !arrayMap.containsKey(string2)) {
                        arrayMap.put(string2, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second moveToNext loop starts again at
                // row one; without it, that loop would see no rows at all.
                query.moveToPosition(-1);
                loadRecordsInto(arrayMap);
                // The initial capacity is the row count, which the LIMIT caps at 100.
                ArrayList<EventLogWithRecords> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    // Only a row whose fourteen columns are all NULL gives a null event; a single
                    // non-null column is enough to build an entity.
                    if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13) && query.isNull(columnIndexOrThrow14)) {
                        eventLogEntity = null;
                    } else {
                        String string3 = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        // Any non-zero stored value reads as a skipped play-history entry.
                        if (query.getInt(columnIndexOrThrow9) != 0) {
                            playHistorySkip = true;
                            uuidIndex = columnIndexOrThrow;
                        } else {
                            uuidIndex = columnIndexOrThrow;
                            playHistorySkip = false;
                        }
                        // uuid goes through the constructor because the entity has no uuid setter.
                        EventLogEntity eventLogEntity2 = new EventLogEntity(string3);
                        eventLogEntity2.setTargetId(query.getLong(columnIndexOrThrow2));
                        eventLogEntity2.setTransactionId(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        eventLogEntity2.setAudioId(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        eventLogEntity2.setCid(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        eventLogEntity2.setDid(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                        eventLogEntity2.setPartner(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                        eventLogEntity2.setPlayHistoryGroupId(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                        eventLogEntity2.setPlayHistorySkip(playHistorySkip);
                        // position and duration were bound as doubles and are narrowed back to
                        // float here.
                        eventLogEntity2.setPosition(query.getFloat(columnIndexOrThrow10));
                        eventLogEntity2.setDuration(query.getFloat(columnIndexOrThrow11));
                        eventLogEntity2.setCookie(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                        // The null check comes first, so a NULL loggingDate reaches
                        // DateConverter.fromTimestamp as null rather than being read as a number.
                        Long l = null;
                        if (!query.isNull(columnIndexOrThrow13)) {
                            l = Long.valueOf(query.getLong(columnIndexOrThrow13));
                        }
                        eventLogEntity2.setLoggingDate(DateConverter.fromTimestamp(l));
                        eventLogEntity2.setStg(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                        eventLogEntity = eventLogEntity2;
                        columnIndexOrThrow = uuidIndex;
                    }
                    // The uuid is read again for the record lookup, even when the event itself
                    // came out null.
                    if (query.isNull(columnIndexOrThrow)) {
                        string = null;
                    } else {
                        string = query.getString(columnIndexOrThrow);
                    }
                    EventLogWithRecords eventLogWithRecords = new EventLogWithRecords();
                    eventLogWithRecords.setEvent(eventLogEntity);
                    // The first pass put every non-null uuid in the map, so this lookup finds its
                    // list, which is empty if no records matched; a null uuid gets a fresh empty
                    // list.
                    eventLogWithRecords.setRecords(string != null ? arrayMap.get(string) : new ArrayList<>());
                    arrayList.add(eventLogWithRecords);
                }
                // This is reached only after every row is built; if anything throws first, this
                // line is skipped and endTransaction in the outer finally rolls back.
                this.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed and the pooled query released before the outer finally ends
                // the transaction.
                query.close();
                acquire.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void replaceWithRecords(EventLogEntity eventLogEntity, List<EventRecordLogEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.eventLogReplaceAdapter.insert(eventLogEntity);
            this.eventRecordReplaceAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertWithRecords(EventLogEntity eventLogEntity, List<EventRecordLogEntity> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.eventLogInsertAdapter.insert(eventLogEntity);
            this.eventRecordInsertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteEventLog(EventLogEntity eventLogEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.eventLogDeleteAdapter.handle(eventLogEntity);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }
}
