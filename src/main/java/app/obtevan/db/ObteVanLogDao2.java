/*
 * Stores and reads rows of `play_quality_log` and their child rows in `play_quality_record_log`
 * through one RoomDatabase, as the ObteVanLogDao implementation. The constructor builds five
 * statement adapters once: insert-or-ignore and insert-or-replace for each table, and a
 * delete-by-uuid for the parent table. Each write method wraps its statements in a transaction, so
 * a parent row and its child list are committed together or rolled back together. queryRecent
 * reads up to 100 of the newest parent rows and collects their uuids. It then calls loadRecords to
 * fetch the matching child rows with a single IN query, which is split into chunks when there are
 * too many keys, and pairs each parent with its list in an ObteVanLog3. Child rows are tied to a
 * parent only by an equal `uuid` value.
 */
package app.obtevan.db;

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

import app.converter.DateConverter;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Every query and write goes through the shared `database` field. Each public method opens and
 * closes its own transaction on it, so callers do not manage transactions themselves.
 */
public final class ObteVanLogDao2 implements ObteVanLogDao {
  /**
   * Used by all five adapters, by loadRecords and by every public method; a transaction begun here
   * covers every statement run before the matching endTransaction.
   */
  private final RoomDatabase database;

  /**
   * Uses INSERT OR IGNORE, so a parent row that breaks a table constraint is skipped without an
   * error and the row already stored stays unchanged.
   */
  private final EntityInsertionAdapter<ObteVanLog2> obteVanLogInsertAdapter;

  /**
   * Child-row counterpart of obteVanLogInsertAdapter, also using OR IGNORE, so a conflicting child
   * row is dropped while the other rows in the same list are still inserted.
   */
  private final EntityInsertionAdapter<ObteVanLogItem> obteVanRecordLogInsertAdapter;

  /**
   * Uses INSERT OR REPLACE, so SQLite deletes any existing row that conflicts on a constraint and
   * then inserts the new one in its place.
   */
  private final EntityInsertionAdapter<ObteVanLog2> obteVanLogReplaceAdapter;

  private final EntityInsertionAdapter<ObteVanLogItem> obteVanRecordLogReplaceAdapter;

  /**
   * Binds only the uuid, so any two ObteVanLog2 objects with the same uuid delete the same row,
   * whatever their other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<ObteVanLog2> deleteAdapter;

  public ObteVanLogDao2(@NonNull final RoomDatabase __db) {
    this.database = __db;
    // Placeholder positions must follow the column list in createQuery exactly: 1 is uuid, 2 is
    // target_id, and so on up to 26 for stg. Moving a column in the SQL without moving its bind
    // call would store values in the wrong columns.
    this.obteVanLogInsertAdapter = new EntityInsertionAdapter<ObteVanLog2>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ObteVanLog2 entity) {
        // Each nullable getter is checked first so that SQL NULL is bound explicitly instead of
        // passing null to bindString. The same pattern repeats for every string column.
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // target_id is bound as a long with no null check, which suggests the getter returns a
        // primitive.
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
        if (entity.getCdn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCdn());
        }
        if (entity.getCc() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCc());
        }
        if (entity.getIt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIt());
        }
        if (entity.getSt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSt());
        }
        if (entity.getCt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCt());
        }
        if (entity.getNs() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getNs());
        }
        if (entity.getD() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getD());
        }
        if (entity.getDu() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDu());
        }
        if (entity.getOs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getOs());
        }
        if (entity.getOsv() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOsv());
        }
        if (entity.getPt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPt());
        }
        if (entity.getCip() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCip());
        }
        if (entity.getAge() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAge());
        }
        if (entity.getG() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getG());
        }
        if (entity.getUid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUid());
        }
        if (entity.getUcc() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getUcc());
        }
        if (entity.getUa() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getUa());
        }
        if (entity.getCookie() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getCookie());
        }
        // The created date is stored as the value DateConverter.toTimestamp returns. A null result
        // is written as NULL, and queryRecent reverses it with DateConverter.fromTimestamp.
        final Long _tmp = DateConverter.toTimestamp(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp);
        }
        if (entity.getExtra() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getExtra());
        }
        if (entity.getStg() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getStg());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Lists 26 columns and 26 placeholders. The count and order here must stay in step with
        // the bind calls above and with the replace adapter's statement.
        return "INSERT OR IGNORE INTO `play_quality_log` (`uuid`,`target_id`,`sid`,`aid`,`pv`,`cdn`,`cc`,`it`,`st`,`ct`,`ns`,`d`,`du`,`os`,`osv`,`pt`,`cip`,`age`,`g`,`uid`,`ucc`,`ua`,`cookie`,`created_date`,`extra`,`stg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Writes child rows. The `uuid` column is the only link to a parent row, and loadRecords later
    // matches on it.
    this.obteVanRecordLogInsertAdapter = new EntityInsertionAdapter<ObteVanLogItem>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ObteVanLogItem entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        // target_id is bound as a long here too, without a null branch.
        statement.bindLong(2, entity.getTargetId());
        // Getter-to-column mapping follows the bind positions: quality goes to `q`, qualityIt to
        // `qit`, bufferTime to `bt`, bufferCount to `bc`, waitTime to `wt` and speed to `sp`.
        if (entity.getQuality() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuality());
        }
        if (entity.getQualityIt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityIt());
        }
        if (entity.getBufferTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBufferTime());
        }
        if (entity.getBufferCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBufferCount());
        }
        if (entity.getWaitTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWaitTime());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSpeed());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // The eight placeholders line up with bind positions 1 to 8. loadRecords reads the same
        // eight columns back in the same order, using fixed cursor indexes.
        return "INSERT OR IGNORE INTO `play_quality_record_log` (`uuid`,`target_id`,`q`,`qit`,`bt`,`bc`,`wt`,`sp`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    // Binding is identical to obteVanLogInsertAdapter and only the conflict clause differs, so a
    // column change must be made in both binders.
    this.obteVanLogReplaceAdapter = new EntityInsertionAdapter<ObteVanLog2>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ObteVanLog2 entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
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
        if (entity.getCdn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCdn());
        }
        if (entity.getCc() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCc());
        }
        if (entity.getIt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIt());
        }
        if (entity.getSt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSt());
        }
        if (entity.getCt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCt());
        }
        if (entity.getNs() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getNs());
        }
        if (entity.getD() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getD());
        }
        if (entity.getDu() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDu());
        }
        if (entity.getOs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getOs());
        }
        if (entity.getOsv() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getOsv());
        }
        if (entity.getPt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPt());
        }
        if (entity.getCip() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCip());
        }
        if (entity.getAge() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAge());
        }
        if (entity.getG() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getG());
        }
        if (entity.getUid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUid());
        }
        if (entity.getUcc() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getUcc());
        }
        if (entity.getUa() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getUa());
        }
        if (entity.getCookie() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getCookie());
        }
        // Same date conversion as the insert adapter; both must agree so that queryRecent can read
        // either kind of write back.
        final Long _tmp = DateConverter.toTimestamp(entity.getCreatedDate());
        if (_tmp == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp);
        }
        if (entity.getExtra() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getExtra());
        }
        if (entity.getStg() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getStg());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Same column list as the OR IGNORE statement, with REPLACE as the conflict action.
        return "INSERT OR REPLACE INTO `play_quality_log` (`uuid`,`target_id`,`sid`,`aid`,`pv`,`cdn`,`cc`,`it`,`st`,`ct`,`ns`,`d`,`du`,`os`,`osv`,`pt`,`cip`,`age`,`g`,`uid`,`ucc`,`ua`,`cookie`,`created_date`,`extra`,`stg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Same binding as obteVanRecordLogInsertAdapter, with OR REPLACE as the conflict action; the
    // two binders must change together.
    this.obteVanRecordLogReplaceAdapter = new EntityInsertionAdapter<ObteVanLogItem>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ObteVanLogItem entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        statement.bindLong(2, entity.getTargetId());
        if (entity.getQuality() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getQuality());
        }
        if (entity.getQualityIt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQualityIt());
        }
        if (entity.getBufferTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBufferTime());
        }
        if (entity.getBufferCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBufferCount());
        }
        if (entity.getWaitTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWaitTime());
        }
        if (entity.getSpeed() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSpeed());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // With OR REPLACE, a conflicting child row is replaced rather than skipped.
        return "INSERT OR REPLACE INTO `play_quality_record_log` (`uuid`,`target_id`,`q`,`qit`,`bt`,`bc`,`wt`,`sp`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    // Only placeholder 1 is bound, so the entity's other fields have no effect on which rows are
    // deleted.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ObteVanLog2>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ObteVanLog2 entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // This statement only touches `play_quality_log`. Child rows that share the uuid are not
        // named here.
        return "DELETE FROM `play_quality_log` WHERE `uuid` = ?";
      }
    };
  }

  /**
   * Appends to each list in _map the child rows whose uuid equals that list's key. The caller must
   * supply a non-null list for every key. Existing list contents are kept, and a key with no
   * matching rows keeps an empty list. An empty map returns at once without running any query.
   */
  private void loadRecords(@NonNull final ArrayMap<String, ArrayList<ObteVanLogItem>> _map) {
    final Set<String> _keySet = _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // More keys than the bind-parameter limit cannot fit into one IN clause. RelationUtil splits
    // the map into smaller maps and runs the callback on each one; the callback calls back into
    // this method, which then takes the direct path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, true,
          (map) -> __fetchRelationshipplayqualityrecordlogAsappObtevanPlayqualitylogItem(map));
      return;
    }
    // Builds SELECT ... WHERE `uuid` IN (?,?,...) with one placeholder per key. For example, three
    // keys give "IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `uuid`,`target_id`,`q`,`qit`,`bt`,`bc`,`wt`,`sp` FROM `play_quality_record_log` WHERE `uuid` IN (");
    final int _inputSize = _keySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Every parameter in this query is a key, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound to positions 1 through n in key-set order. The order is irrelevant to the
    // result, because rows are matched back to lists by value.
    for (String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs on the caller's thread. When called from queryRecent, it runs inside that method's
    // transaction.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the uuid column cannot be found, the method returns and leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uuid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indexes are fixed positions in the SELECT column list above. Reordering that list
      // without updating the indexes would read the wrong columns.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfTargetId = 1;
      final int _cursorIndexOfQ = 2;
      final int _cursorIndexOfQIt = 3;
      final int _cursorIndexOfBt = 4;
      final int _cursorIndexOfBc = 5;
      final int _cursorIndexOfWt = 6;
      final int _cursorIndexOfSp = 7;
      // Each row is appended to the list for its uuid, so several child rows with one uuid all end
      // up in the same list. Rows with a NULL uuid are skipped, and so are rows whose uuid is not
      // a key in _map.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<ObteVanLogItem> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ObteVanLogItem _item_1;
            _item_1 = new ObteVanLogItem();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _item_1.setUuid(_tmpUuid);
            final long _tmpTargetId;
            // target_id is read with getLong and no null check, matching the way it is bound on
            // insert.
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            _item_1.setTargetId(_tmpTargetId);
            final String _tmpQuality;
            if (_cursor.isNull(_cursorIndexOfQ)) {
              _tmpQuality = null;
            } else {
              _tmpQuality = _cursor.getString(_cursorIndexOfQ);
            }
            _item_1.setQuality(_tmpQuality);
            final String _tmpQualityIt;
            if (_cursor.isNull(_cursorIndexOfQIt)) {
              _tmpQualityIt = null;
            } else {
              _tmpQualityIt = _cursor.getString(_cursorIndexOfQIt);
            }
            _item_1.setQualityIt(_tmpQualityIt);
            final String _tmpBufferTime;
            if (_cursor.isNull(_cursorIndexOfBt)) {
              _tmpBufferTime = null;
            } else {
              _tmpBufferTime = _cursor.getString(_cursorIndexOfBt);
            }
            _item_1.setBufferTime(_tmpBufferTime);
            final String _tmpBufferCount;
            if (_cursor.isNull(_cursorIndexOfBc)) {
              _tmpBufferCount = null;
            } else {
              _tmpBufferCount = _cursor.getString(_cursorIndexOfBc);
            }
            _item_1.setBufferCount(_tmpBufferCount);
            final String _tmpWaitTime;
            if (_cursor.isNull(_cursorIndexOfWt)) {
              _tmpWaitTime = null;
            } else {
              _tmpWaitTime = _cursor.getString(_cursorIndexOfWt);
            }
            _item_1.setWaitTime(_tmpWaitTime);
            final String _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSp)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getString(_cursorIndexOfSp);
            }
            _item_1.setSpeed(_tmpSpeed);
            // The item is added to the list object held in _map, which queryRecent later attaches
            // to the parent. No new list is created here.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally releases the cursor even when reading a row throws. The early return
      // above also passes through this line.
      _cursor.close();
    }
  }
  /**
   * Returns an immutable empty list, so callers cannot add to the result.
   */
  @NonNull
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }

  /**
   * Returns at most 100 parent rows, newest created_date first, each paired with its child rows.
   * The parent read and the child read run in one transaction, so both see the same database
   * state.
   */
  @Override
  public List<ObteVanLog3> queryRecent() {
    // Selects every column with *. The column lookups below therefore depend on the current table
    // schema rather than on a fixed list.
    final String _sql = "SELECT * FROM play_quality_log ORDER BY created_date DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run while a suspending transaction is active, because this method opens a
    // blocking transaction of its own.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, true, null);
      try {
        // getColumnIndexOrThrow throws if a column is absent. A missing column fails loudly here
        // instead of producing objects with fields left unset.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
        final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
        final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
        final int _cursorIndexOfPv = CursorUtil.getColumnIndexOrThrow(_cursor, "pv");
        final int _cursorIndexOfCdn = CursorUtil.getColumnIndexOrThrow(_cursor, "cdn");
        final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
        final int _cursorIndexOfIt = CursorUtil.getColumnIndexOrThrow(_cursor, "it");
        final int _cursorIndexOfSt = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
        final int _cursorIndexOfCt = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
        final int _cursorIndexOfNs = CursorUtil.getColumnIndexOrThrow(_cursor, "ns");
        final int _cursorIndexOfD = CursorUtil.getColumnIndexOrThrow(_cursor, "d");
        final int _cursorIndexOfDu = CursorUtil.getColumnIndexOrThrow(_cursor, "du");
        final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
        final int _cursorIndexOfOsv = CursorUtil.getColumnIndexOrThrow(_cursor, "osv");
        final int _cursorIndexOfPt = CursorUtil.getColumnIndexOrThrow(_cursor, "pt");
        final int _cursorIndexOfCip = CursorUtil.getColumnIndexOrThrow(_cursor, "cip");
        final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
        final int _cursorIndexOfG = CursorUtil.getColumnIndexOrThrow(_cursor, "g");
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final int _cursorIndexOfUcc = CursorUtil.getColumnIndexOrThrow(_cursor, "ucc");
        final int _cursorIndexOfUa = CursorUtil.getColumnIndexOrThrow(_cursor, "ua");
        final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
        final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
        final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
        final int _cursorIndexOfStg = CursorUtil.getColumnIndexOrThrow(_cursor, "stg");
        // First pass over the cursor: it collects one empty list for each distinct non-null uuid,
        // before any parent objects are built.
        final ArrayMap<String, ArrayList<ObteVanLogItem>> _collectionItems = new ArrayMap<String, ArrayList<ObteVanLogItem>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfUuid);
          }
          // containsKey ensures that a duplicate uuid reuses the first list instead of replacing
          // it. Without this check, earlier rows would point to a list that is no longer in the
          // map.
          if (_tmpKey != null && !_collectionItems.containsKey(_tmpKey)) {
            _collectionItems.put(_tmpKey, new ArrayList<ObteVanLogItem>());
          }
        }
        // Rewinds to before the first row so the second loop starts at row 0. Without it,
        // moveToNext would return false at once and the result would be empty.
        _cursor.moveToPosition(-1);
        // Fills every list in one batched query, or several for very large maps, instead of
        // running one query per parent row.
        loadRecords(_collectionItems);
        // Presizes the result to the cursor's row count, which is at most 100 because of the
        // LIMIT.
        final List<ObteVanLog3> _result = new ArrayList<ObteVanLog3>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ObteVanLog3 _item_1;
          final ObteVanLog2 _tmpLog;
          // The log becomes null only when all 26 columns are NULL in this row. Otherwise an
          // ObteVanLog2 is built, and any NULL column becomes a null field.
          if (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfTargetId) && _cursor.isNull(_cursorIndexOfSid) && _cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfPv) && _cursor.isNull(_cursorIndexOfCdn) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfIt) && _cursor.isNull(_cursorIndexOfSt) && _cursor.isNull(_cursorIndexOfCt) && _cursor.isNull(_cursorIndexOfNs) && _cursor.isNull(_cursorIndexOfD) && _cursor.isNull(_cursorIndexOfDu) && _cursor.isNull(_cursorIndexOfOs) && _cursor.isNull(_cursorIndexOfOsv) && _cursor.isNull(_cursorIndexOfPt) && _cursor.isNull(_cursorIndexOfCip) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfG) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfUcc) && _cursor.isNull(_cursorIndexOfUa) && _cursor.isNull(_cursorIndexOfCookie) && _cursor.isNull(_cursorIndexOfCreatedDate) && _cursor.isNull(_cursorIndexOfExtra) && _cursor.isNull(_cursorIndexOfStg)) {
            _tmpLog = null;
          } else {
            _tmpLog = new ObteVanLog2();
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpLog.setUuid(_tmpUuid);
            final long _tmpTargetId;
            // Read without a null check, like in loadRecords.
            _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
            _tmpLog.setTargetId(_tmpTargetId);
            final String _tmpSid;
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _tmpLog.setSid(_tmpSid);
            final String _tmpAid;
            if (_cursor.isNull(_cursorIndexOfAid)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(_cursorIndexOfAid);
            }
            _tmpLog.setAid(_tmpAid);
            final String _tmpPv;
            if (_cursor.isNull(_cursorIndexOfPv)) {
              _tmpPv = null;
            } else {
              _tmpPv = _cursor.getString(_cursorIndexOfPv);
            }
            _tmpLog.setPv(_tmpPv);
            final String _tmpCdn;
            if (_cursor.isNull(_cursorIndexOfCdn)) {
              _tmpCdn = null;
            } else {
              _tmpCdn = _cursor.getString(_cursorIndexOfCdn);
            }
            _tmpLog.setCdn(_tmpCdn);
            final String _tmpCc;
            if (_cursor.isNull(_cursorIndexOfCc)) {
              _tmpCc = null;
            } else {
              _tmpCc = _cursor.getString(_cursorIndexOfCc);
            }
            _tmpLog.setCc(_tmpCc);
            final String _tmpIt;
            if (_cursor.isNull(_cursorIndexOfIt)) {
              _tmpIt = null;
            } else {
              _tmpIt = _cursor.getString(_cursorIndexOfIt);
            }
            _tmpLog.setIt(_tmpIt);
            final String _tmpSt;
            if (_cursor.isNull(_cursorIndexOfSt)) {
              _tmpSt = null;
            } else {
              _tmpSt = _cursor.getString(_cursorIndexOfSt);
            }
            _tmpLog.setSt(_tmpSt);
            final String _tmpCt;
            if (_cursor.isNull(_cursorIndexOfCt)) {
              _tmpCt = null;
            } else {
              _tmpCt = _cursor.getString(_cursorIndexOfCt);
            }
            _tmpLog.setCt(_tmpCt);
            final String _tmpNs;
            if (_cursor.isNull(_cursorIndexOfNs)) {
              _tmpNs = null;
            } else {
              _tmpNs = _cursor.getString(_cursorIndexOfNs);
            }
            _tmpLog.setNs(_tmpNs);
            final String _tmpD;
            if (_cursor.isNull(_cursorIndexOfD)) {
              _tmpD = null;
            } else {
              _tmpD = _cursor.getString(_cursorIndexOfD);
            }
            _tmpLog.setD(_tmpD);
            final String _tmpDu;
            if (_cursor.isNull(_cursorIndexOfDu)) {
              _tmpDu = null;
            } else {
              _tmpDu = _cursor.getString(_cursorIndexOfDu);
            }
            _tmpLog.setDu(_tmpDu);
            final String _tmpOs;
            if (_cursor.isNull(_cursorIndexOfOs)) {
              _tmpOs = null;
            } else {
              _tmpOs = _cursor.getString(_cursorIndexOfOs);
            }
            _tmpLog.setOs(_tmpOs);
            final String _tmpOsv;
            if (_cursor.isNull(_cursorIndexOfOsv)) {
              _tmpOsv = null;
            } else {
              _tmpOsv = _cursor.getString(_cursorIndexOfOsv);
            }
            _tmpLog.setOsv(_tmpOsv);
            final String _tmpPt;
            if (_cursor.isNull(_cursorIndexOfPt)) {
              _tmpPt = null;
            } else {
              _tmpPt = _cursor.getString(_cursorIndexOfPt);
            }
            _tmpLog.setPt(_tmpPt);
            final String _tmpCip;
            if (_cursor.isNull(_cursorIndexOfCip)) {
              _tmpCip = null;
            } else {
              _tmpCip = _cursor.getString(_cursorIndexOfCip);
            }
            _tmpLog.setCip(_tmpCip);
            final String _tmpAge;
            if (_cursor.isNull(_cursorIndexOfAge)) {
              _tmpAge = null;
            } else {
              _tmpAge = _cursor.getString(_cursorIndexOfAge);
            }
            _tmpLog.setAge(_tmpAge);
            final String _tmpG;
            if (_cursor.isNull(_cursorIndexOfG)) {
              _tmpG = null;
            } else {
              _tmpG = _cursor.getString(_cursorIndexOfG);
            }
            _tmpLog.setG(_tmpG);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _tmpLog.setUid(_tmpUid);
            final String _tmpUcc;
            if (_cursor.isNull(_cursorIndexOfUcc)) {
              _tmpUcc = null;
            } else {
              _tmpUcc = _cursor.getString(_cursorIndexOfUcc);
            }
            _tmpLog.setUcc(_tmpUcc);
            final String _tmpUa;
            if (_cursor.isNull(_cursorIndexOfUa)) {
              _tmpUa = null;
            } else {
              _tmpUa = _cursor.getString(_cursorIndexOfUa);
            }
            _tmpLog.setUa(_tmpUa);
            final String _tmpCookie;
            if (_cursor.isNull(_cursorIndexOfCookie)) {
              _tmpCookie = null;
            } else {
              _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
            }
            _tmpLog.setCookie(_tmpCookie);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              // The column is read as a Long so that NULL can stay null. A null is passed to
              // DateConverter.fromTimestamp, whose result then becomes the created date.
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpLog.setCreatedDate(DateConverter.fromTimestamp(_tmp));
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _tmpLog.setExtra(_tmpExtra);
            final String _tmpStg;
            if (_cursor.isNull(_cursorIndexOfStg)) {
              _tmpStg = null;
            } else {
              _tmpStg = _cursor.getString(_cursorIndexOfStg);
            }
            // This is the last of the 26 columns; the field setters run in the same order as the
            // insert binders.
            _tmpLog.setStg(_tmpStg);
          }
          // The uuid is read again at this point, because the key from the first pass was not kept
          // per row.
          final ArrayList<ObteVanLogItem> _tmpItemsCollection;
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfUuid);
          }
          // A non-null uuid always has a list in the map from the first pass, so the lookup
          // returns it. Parent rows with the same uuid receive the same list object. A row with a
          // NULL uuid gets a fresh empty list, so items is not left null.
          if (_tmpKey != null) {
            _tmpItemsCollection = _collectionItems.get(_tmpKey);
          } else {
            _tmpItemsCollection = new ArrayList<ObteVanLogItem>();
          }
          _item_1 = new ObteVanLog3();
          _item_1.setLog(_tmpLog);
          // The child list is assigned straight to the public `items` field rather than through a
          // setter.
          _item_1.items = _tmpItemsCollection;
          _result.add(_item_1);
        }
        // The transaction is marked successful only after all rows are built. An exception before
        // this point makes endTransaction roll back the read transaction.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Returns the RoomSQLiteQuery to Room's shared pool, so _statement must not be used after
        // this line. The cursor is closed first, while the transaction is still open.
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes the parent with OR REPLACE and then each child with OR REPLACE, all in one transaction.
   * If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
   * whole call, parent included. An empty list writes only the parent.
   */
  @Override
  public void insertReplace(final ObteVanLog2 log,
      final List<? extends ObteVanLogItem> logs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The parent is written before its children, so the parent row is in place whenever a child
      // row with its uuid is written.
      obteVanLogReplaceAdapter.insert(log);
      obteVanRecordLogReplaceAdapter.insert(logs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same flow as insertReplace, but with OR IGNORE. A parent that conflicts and is skipped does
   * not stop its children from being inserted, because each statement's conflict is handled
   * separately.
   */
  @Override
  public void insertIgnore(final ObteVanLog2 log,
      final List<? extends ObteVanLogItem> logs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      obteVanLogInsertAdapter.insert(log);
      obteVanRecordLogInsertAdapter.insert(logs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes the parent row with the given uuid and returns the number of rows removed, which is 0
   * when no row has that uuid. The parameter is a single entity even though it is named logs.
   */
  @Override
  public int deleteEntity(final ObteVanLog2 logs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle runs the delete statement and returns the affected-row count, which is returned
      // after the transaction is marked successful.
      final int _result = deleteAdapter.handle(logs);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Wraps loadRecords so it matches the callback shape RelationUtil expects, a function returning
   * kotlin Unit. It is reached only through the chunked path for maps larger than the bind limit.
   */
  private Unit __fetchRelationshipplayqualityrecordlogAsappObtevanPlayqualitylogItem(
      final ArrayMap<String, ArrayList<ObteVanLogItem>> _map) {
    loadRecords(_map);
    return Unit.INSTANCE;
  }
}
