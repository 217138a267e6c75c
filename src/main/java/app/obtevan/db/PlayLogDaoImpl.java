/*
 * Implements the play_log DAO on a RoomDatabase by binding PlayLogEntity fields to SQL statements
 * and turning cursor rows back into entities. The constructor builds three adapters, one each for
 * insert, delete and update, and each pairs its SQL text with a bind method that fills the
 * placeholders. insertLog, deleteLog and updateLog each run one adapter inside its own
 * transaction, and getRecentLogs runs a query and maps every row through the entity's setters. The
 * bind indices in each adapter must follow the column order of its SQL string, and the cursor
 * reads use the same column names as the entity's ColumnInfo annotations. createdDate is stored as
 * a long timestamp through DateConverter in both directions.
 */
package app.obtevan.db;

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

public final class PlayLogDaoImpl implements PlayLogDao {
  /**
   * The database that every statement and transaction in this class runs against; it is also
   * handed to each adapter so the adapter can prepare its statement there.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose statement replaces an existing row with the same uuid instead of failing,
   * which matches OnConflictStrategy.REPLACE on the interface.
   */
  private final EntityInsertionAdapter<PlayLogEntity> __insertionAdapterOfPlayLogEntity;

  /**
   * Delete adapter keyed only on uuid, the table's primary key.
   */
  private final EntityDeletionOrUpdateAdapter<PlayLogEntity> __deletionAdapterOfPlayLogEntity;

  /**
   * Update adapter that rewrites all 22 columns of the row whose uuid equals the entity's uuid.
   */
  private final EntityDeletionOrUpdateAdapter<PlayLogEntity> __updateAdapterOfPlayLogEntity;

  /**
   * Builds the three adapters once for this DAO instance. Each adapter takes its SQL from
   * createQuery and its values from bind, so the two must stay in step.
   */
  public PlayLogDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayLogEntity = new EntityInsertionAdapter<PlayLogEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PlayLogEntity entity) {
        // Placeholders are 1-based, with uuid at index 1 and stg at index 22. Each nullable value
        // is checked first, so a missing value is stored as SQL NULL. uuid is checked the same way
        // even though the field is marked @NonNull.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // targetId is a primitive long, so it cannot be null and is bound directly.
        statement.bindLong(2, entity.getTargetId());
        if (entity.getSid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSid());
        }
        if (entity.getAid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAid());
        }
        if (entity.getPv() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPv());
        }
        if (entity.getCc() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCc());
        }
        if (entity.getDevice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDevice());
        }
        if (entity.getOs() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOs());
        }
        if (entity.getOsVersion() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOsVersion());
        }
        if (entity.getPlatformType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlatformType());
        }
        if (entity.getQuery() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getQuery());
        }
        if (entity.getClientIp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getClientIp());
        }
        if (entity.getAge() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAge());
        }
        if (entity.getGender() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getGender());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUserId());
        }
        if (entity.getUserCountryCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getUserCountryCode());
        }
        if (entity.getUserAgent() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getUserAgent());
        }
        if (entity.getCookie() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCookie());
        }
        // createdDate is converted to a long timestamp before binding; when the converter returns
        // null, the column is stored as NULL.
        final Long _tmp = DateConverter.toTimestamp(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp);
        }
        if (entity.getExtra() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getExtra());
        }
        if (entity.getCcId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCcId());
        }
        if (entity.getStage() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStage());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // There are 22 columns and 22 placeholders, in the same order as the bind indices above,
        // so adding a column means changing both. With OR REPLACE, if an entity with uuid "a" is
        // already stored and another entity with uuid "a" is inserted, the old row is removed and
        // the table holds one row with the new values.
        return "INSERT OR REPLACE INTO `play_log` (`uuid`,`target_id`,`sid`,`aid`,`pv`,`cc`,`d`,`os`,`osv`,`pt`,`q`,`cip`,`age`,`g`,`uid`,`ucc`,`ua`,`cookie`,`created_date`,`extra`,`cc_id`,`stg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion binds only the key. Every other field of the entity passed in is ignored, so a
    // stale copy with the right uuid still deletes the row.
    this.__deletionAdapterOfPlayLogEntity = new EntityDeletionOrUpdateAdapter<PlayLogEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PlayLogEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `play_log` WHERE `uuid` = ?";
      }
    };
    // The update binds the new values at indices 1 to 22 and the uuid again at index 23 for the
    // WHERE clause. The entity's current uuid therefore both selects the row and is written back
    // unchanged.
    this.__updateAdapterOfPlayLogEntity = new EntityDeletionOrUpdateAdapter<PlayLogEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PlayLogEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // Indices 2 to 22 repeat the insert binding exactly, so a change to the column list must
        // be made in the insert adapter, in this adapter and in both SQL strings.
        statement.bindLong(2, entity.getTargetId());
        if (entity.getSid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSid());
        }
        if (entity.getAid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAid());
        }
        if (entity.getPv() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPv());
        }
        if (entity.getCc() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCc());
        }
        if (entity.getDevice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDevice());
        }
        if (entity.getOs() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOs());
        }
        if (entity.getOsVersion() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getOsVersion());
        }
        if (entity.getPlatformType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPlatformType());
        }
        if (entity.getQuery() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getQuery());
        }
        if (entity.getClientIp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getClientIp());
        }
        if (entity.getAge() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAge());
        }
        if (entity.getGender() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getGender());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUserId());
        }
        if (entity.getUserCountryCode() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getUserCountryCode());
        }
        if (entity.getUserAgent() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getUserAgent());
        }
        if (entity.getCookie() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCookie());
        }
        final Long _tmp = DateConverter.toTimestamp(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp);
        }
        if (entity.getExtra() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getExtra());
        }
        if (entity.getCcId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getCcId());
        }
        if (entity.getStage() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getStage());
        }
        // Index 23 feeds WHERE uuid = ?. A null uuid here compares as SQL NULL, matches no row,
        // and the update reports 0.
        if (entity.getUuid() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getUuid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR ABORT, a constraint violation stops this statement and surfaces as an exception
        // instead of being ignored.
        return "UPDATE OR ABORT `play_log` SET `uuid` = ?,`target_id` = ?,`sid` = ?,`aid` = ?,`pv` = ?,`cc` = ?,`d` = ?,`os` = ?,`osv` = ?,`pt` = ?,`q` = ?,`cip` = ?,`age` = ?,`g` = ?,`uid` = ?,`ucc` = ?,`ua` = ?,`cookie` = ?,`created_date` = ?,`extra` = ?,`cc_id` = ?,`stg` = ? WHERE `uuid` = ?";
      }
    };
  }

  /**
   * Reports no extra converter classes; DateConverter is called directly in the bind and read code
   * instead.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * assertNotSuspendingTransaction checks that no suspending transaction is open on this thread.
   * The insert runs in its own transaction: setTransactionSuccessful is reached only if the insert
   * returns normally, and endTransaction in finally then commits, or rolls back if the insert
   * threw.
   */
  @Override
  public void insertLog(final PlayLogEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlayLogEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed. Because uuid is the primary key, this is 1 when a row with
   * that uuid exists and 0 otherwise; for example, deleting an entity that was never inserted
   * returns 0.
   */
  @Override
  public int deleteLog(final PlayLogEntity model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfPlayLogEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  /**
   * Returns the number of rows changed, which is 0 when no stored row has the entity's uuid. If
   * handle throws, setTransactionSuccessful is skipped and endTransaction rolls the transaction
   * back.
   */
  @Override
  public int updateLog(final PlayLogEntity model) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPlayLogEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public List<PlayLogEntity> getRecentLogs() {
    // This is the same SQL as on the interface. Rows come newest first by created_date and are
    // capped at 100, so older rows are not returned until newer ones are removed. SQLite sorts
    // NULL below all values, so rows with a NULL created_date come last in this descending order.
    final String _sql = "SELECT * FROM play_log ORDER BY created_date DESC LIMIT 100";
    // The second argument is the number of bind arguments, here 0. The query object is given back
    // by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cancellation signal; false asks that the cursor not be
    // copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop. If the column is missing,
      // getColumnIndexOrThrow throws IllegalArgumentException instead of reading a wrong position.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
      final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
      final int _cursorIndexOfPv = CursorUtil.getColumnIndexOrThrow(_cursor, "pv");
      final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osv");
      final int _cursorIndexOfPlatformType = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "q");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "cip");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ucc");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
      final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfCcId = CursorUtil.getColumnIndexOrThrow(_cursor, "cc_id");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stg");
      // The list is sized to the row count, so an empty table gives an empty list, never null.
      final List<PlayLogEntity> _result = new ArrayList<PlayLogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayLogEntity _item;
        // Each row is filled through setters on an entity made with the no-argument constructor.
        // createdDate therefore comes from the stored value, not from the current time that the
        // other constructor sets.
        _item = new PlayLogEntity();
        final String _tmpUuid;
        // isNull is checked before getString so that a NULL column becomes a null field.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final long _tmpTargetId;
        // target_id is read without a null check, which matches the primitive field.
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        _item.setTargetId(_tmpTargetId);
        final String _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getString(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final String _tmpAid;
        if (_cursor.isNull(_cursorIndexOfAid)) {
          _tmpAid = null;
        } else {
          _tmpAid = _cursor.getString(_cursorIndexOfAid);
        }
        _item.setAid(_tmpAid);
        final String _tmpPv;
        if (_cursor.isNull(_cursorIndexOfPv)) {
          _tmpPv = null;
        } else {
          _tmpPv = _cursor.getString(_cursorIndexOfPv);
        }
        _item.setPv(_tmpPv);
        final String _tmpCc;
        if (_cursor.isNull(_cursorIndexOfCc)) {
          _tmpCc = null;
        } else {
          _tmpCc = _cursor.getString(_cursorIndexOfCc);
        }
        _item.setCc(_tmpCc);
        final String _tmpDevice;
        if (_cursor.isNull(_cursorIndexOfDevice)) {
          _tmpDevice = null;
        } else {
          _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        }
        _item.setDevice(_tmpDevice);
        final String _tmpOs;
        if (_cursor.isNull(_cursorIndexOfOs)) {
          _tmpOs = null;
        } else {
          _tmpOs = _cursor.getString(_cursorIndexOfOs);
        }
        _item.setOs(_tmpOs);
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        _item.setOsVersion(_tmpOsVersion);
        final String _tmpPlatformType;
        if (_cursor.isNull(_cursorIndexOfPlatformType)) {
          _tmpPlatformType = null;
        } else {
          _tmpPlatformType = _cursor.getString(_cursorIndexOfPlatformType);
        }
        _item.setPlatformType(_tmpPlatformType);
        final String _tmpQuery;
        if (_cursor.isNull(_cursorIndexOfQuery)) {
          _tmpQuery = null;
        } else {
          _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
        }
        _item.setQuery(_tmpQuery);
        final String _tmpClientIp;
        if (_cursor.isNull(_cursorIndexOfClientIp)) {
          _tmpClientIp = null;
        } else {
          _tmpClientIp = _cursor.getString(_cursorIndexOfClientIp);
        }
        _item.setClientIp(_tmpClientIp);
        final String _tmpAge;
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _tmpAge = null;
        } else {
          _tmpAge = _cursor.getString(_cursorIndexOfAge);
        }
        _item.setAge(_tmpAge);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _item.setGender(_tmpGender);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpUserCountryCode;
        if (_cursor.isNull(_cursorIndexOfUserCountryCode)) {
          _tmpUserCountryCode = null;
        } else {
          _tmpUserCountryCode = _cursor.getString(_cursorIndexOfUserCountryCode);
        }
        _item.setUserCountryCode(_tmpUserCountryCode);
        final String _tmpUserAgent;
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _tmpUserAgent = null;
        } else {
          _tmpUserAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        _item.setUserAgent(_tmpUserAgent);
        final String _tmpCookie;
        if (_cursor.isNull(_cursorIndexOfCookie)) {
          _tmpCookie = null;
        } else {
          _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
        }
        _item.setCookie(_tmpCookie);
        final Long _tmp;
        // A NULL created_date passes null to DateConverter.fromTimestamp; otherwise the stored
        // long is passed.
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        final Date _tmpCreatedDate;
        _tmpCreatedDate = DateConverter.fromTimestamp(_tmp);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpCcId;
        if (_cursor.isNull(_cursorIndexOfCcId)) {
          _tmpCcId = null;
        } else {
          _tmpCcId = _cursor.getString(_cursorIndexOfCcId);
        }
        _item.setCcId(_tmpCcId);
        final String _tmpStage;
        if (_cursor.isNull(_cursorIndexOfStage)) {
          _tmpStage = null;
        } else {
          _tmpStage = _cursor.getString(_cursorIndexOfStage);
        }
        _item.setStage(_tmpStage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released whether mapping completes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
