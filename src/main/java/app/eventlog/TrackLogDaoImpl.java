/*
 * Implements TrackLogDao over a RoomDatabase. Each write is paired with a statement adapter, and
 * query rows are mapped back into TrackLogEntity objects. The constructor builds three adapters
 * that share one column order, uuid first and cookie last, so each adapter's bind positions match
 * the SQL text it returns. Each write method runs its adapter inside its own transaction.
 * loadRecent reads through a pooled query and a cursor, and releases both in a finally block.
 * Absent strings and a null Date are bound as SQL NULL, while longs and booleans always get a
 * value.
 */
package app.eventlog;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.converter.DateConverter;

public final class TrackLogDaoImpl implements TrackLogDao {
  /**
   * Owns the connection and transactions; all three adapters are created against it.
   */
  private final RoomDatabase database;

  /**
   * Binds all 14 columns for the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<TrackLogEntity> insertAdapter;

  /**
   * Binds only the uuid key for the DELETE statement.
   */
  private final EntityDeletionOrUpdateAdapter<TrackLogEntity> deleteAdapter;

  /**
   * Binds the 14 SET values and then the uuid again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<TrackLogEntity> updateAdapter;

  /**
   * The adapters are built once here, so each later write only binds values into the SQL text they
   * supply.
   */
  public TrackLogDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TrackLogEntity>(database) {
      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, TrackLogEntity value) {
        // Each nullable string is checked first, so a missing value is stored as SQL NULL instead
        // of being passed to bindString.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        // targetId is a primitive long, so it is always bound, as 0 when it was never set.
        stmt.bindLong(2, value.getTargetId());
        if (value.getTrackId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackId());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceType());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        // The Date is turned into a Long by DateConverter, and a null result is stored as NULL in
        // loggingDate.
        final Long _tmp = DateConverter.toTimestamp(value.getLoggingDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getLogToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogToken());
        }
        if (value.getLogInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogInfo());
        }
        // recordPos and duration are primitives, bound as 0 when never set.
        stmt.bindLong(10, value.getRecordPos());
        stmt.bindLong(11, value.getDuration());
        // Booleans are stored as integers, true as 1 and false as 0; loadRecent reads any nonzero
        // value back as true.
        final int _tmp_1 = value.isNpayPointPlaying() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2 = value.isLogFailStop() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getCookie() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCookie());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, inserting a uuid that already exists replaces the old row. For example,
        // two inserts with uuid "a" leave one row holding the second entity's values.
        return "INSERT OR REPLACE INTO `naver_music_track_log` (`uuid`,`target_id`,`trackId`,`deviceType`,`deviceId`,`userId`,`loggingDate`,`logToken`,`logInfo`,`recordPos`,`duration`,`isNpayPointPlaying`,`isLogFailStop`,`cookie`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TrackLogEntity>(database) {
      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, TrackLogEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Removes at most one row because uuid is the primary key, so handle reports 1, or 0 when
        // no row matched.
        return "DELETE FROM `naver_music_track_log` WHERE `uuid` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TrackLogEntity>(database) {
      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, TrackLogEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getTargetId());
        if (value.getTrackId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackId());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceType());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        final Long _tmp = DateConverter.toTimestamp(value.getLoggingDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getLogToken() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogToken());
        }
        if (value.getLogInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLogInfo());
        }
        stmt.bindLong(10, value.getRecordPos());
        stmt.bindLong(11, value.getDuration());
        final int _tmp_1 = value.isNpayPointPlaying() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2 = value.isLogFailStop() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getCookie() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCookie());
        }
        // The same uuid fills both SET at 1 and WHERE at 15. So an update with uuid "a" rewrites
        // row "a" in place and cannot move it to another key, and an entity whose uuid is not
        // stored changes nothing.
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw, rather than replace
        // rows as the insert does.
        return "UPDATE OR ABORT `naver_music_track_log` SET `uuid` = ?,`target_id` = ?,`trackId` = ?,`deviceType` = ?,`deviceId` = ?,`userId` = ?,`loggingDate` = ?,`logToken` = ?,`logInfo` = ?,`recordPos` = ?,`duration` = ?,`isNpayPointPlaying` = ?,`isLogFailStop` = ?,`cookie` = ? WHERE `uuid` = ?";
      }
    };
  }

  @Override
  public void insert(final TrackLogEntity task) {
    // Room's check that this blocking call is not made while a suspending transaction is active.
    this.database.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful was reached. If the adapter throws,
    // the finally block ends the transaction without it, so the write is rolled back and the
    // exception reaches the caller.
    this.database.beginTransaction();
    try {
      insertAdapter.insert(task);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public int delete(final TrackLogEntity task) {
    // The result is the row count that handle reports, so 0 or 1 for a single keyed delete.
    int _result = 0;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      _result +=deleteAdapter.handle(task);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _result;
  }

  @Override
  public int update(final TrackLogEntity task) {
    // Like delete, returns the rows changed: 1 when a stored row has this uuid, otherwise 0.
    int _result = 0;
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      _result +=updateAdapter.handle(task);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
    return _result;
  }

  @Override
  public List<TrackLogEntity> loadRecent() {
    // Same SQL as the annotation on TrackLogDao.loadRecent; the two must be changed together.
    final String _sql = "SELECT * FROM naver_music_track_log ORDER BY loggingDate DESC LIMIT 100";
    // Takes a pooled query object with 0 bind arguments; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory first, and null means no cancellation
    // signal is used.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A renamed or missing column
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLoggingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "loggingDate");
      final int _cursorIndexOfLogToken = CursorUtil.getColumnIndexOrThrow(_cursor, "logToken");
      final int _cursorIndexOfLogInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "logInfo");
      final int _cursorIndexOfRecordPos = CursorUtil.getColumnIndexOrThrow(_cursor, "recordPos");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfNpayPointPlaying = CursorUtil.getColumnIndexOrThrow(_cursor, "isNpayPointPlaying");
      final int _cursorIndexOfLogFailStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isLogFailStop");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      // Sized from the row count, which the LIMIT caps at 100. With 150 stored rows the list holds
      // the 100 with the latest loggingDate, and SQLite's DESC order puts rows with a NULL
      // loggingDate after all dated rows.
      final List<TrackLogEntity> _result = new ArrayList<TrackLogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackLogEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        // The uuid is passed through the constructor because the entity has no setter for it;
        // every other column is set afterwards.
        _item = new TrackLogEntity(_tmpUuid);
        final long _tmpTargetId;
        // Primitive columns are read without a null check.
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpTrackId;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _tmpTrackId = null;
        } else {
          _tmpTrackId = _cursor.getString(_cursorIndexOfTrackId);
        }
        _item.setTrackId(_tmpTrackId);
        final String _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        }
        _item.setDeviceType(_tmpDeviceType);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final Date _tmpLoggingDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLoggingDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLoggingDate);
        }
        // The stored Long, or null when the column is NULL, is turned back into a Date by
        // DateConverter.
        _tmpLoggingDate = DateConverter.fromTimestamp(_tmp);
        _item.setLoggingDate(_tmpLoggingDate);
        final String _tmpLogToken;
        if (_cursor.isNull(_cursorIndexOfLogToken)) {
          _tmpLogToken = null;
        } else {
          _tmpLogToken = _cursor.getString(_cursorIndexOfLogToken);
        }
        _item.setLogToken(_tmpLogToken);
        final String _tmpLogInfo;
        if (_cursor.isNull(_cursorIndexOfLogInfo)) {
          _tmpLogInfo = null;
        } else {
          _tmpLogInfo = _cursor.getString(_cursorIndexOfLogInfo);
        }
        _item.setLogInfo(_tmpLogInfo);
        final long _tmpRecordPos;
        _tmpRecordPos = _cursor.getLong(_cursorIndexOfRecordPos);
        _item.setRecordPos(_tmpRecordPos);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final boolean _tmpNpayPointPlaying;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNpayPointPlaying);
        // Any nonzero integer reads as true, mirroring the 1/0 written by the adapters.
        _tmpNpayPointPlaying = _tmp_1 != 0;
        _item.setNpayPointPlaying(_tmpNpayPointPlaying);
        final boolean _tmpLogFailStop;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfLogFailStop);
        _tmpLogFailStop = _tmp_2 != 0;
        _item.setLogFailStop(_tmpLogFailStop);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _item.setCookie(_tmpCookie);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup or a read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
