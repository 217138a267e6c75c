/*
 * Implements the Room database that stores six log tables: it creates and drops their SQLite
 * schema, checks an existing file against the expected schema when it opens, and hands out DAO
 * objects that are built only when first asked for. Opening goes through createOpenHelper. Its
 * RoomOpenHelper delegate creates the tables in a fresh file and validates them in an existing
 * one, and on every open it turns foreign keys on and starts the invalidation tracker. The tracker
 * from createInvalidationTracker watches the same six table names that clearAllTables empties, so
 * writes made through the DAOs can reach observers. Rows in play_quality_record_log and
 * event_record_log depend on a parent row through cascading foreign keys.
 */
package com.naver.audio.logreport;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.obtevan.db.PlayLogDao;
import app.obtevan.db.PlayLogDaoImpl;
import app.obtevan.db.ObteVanLogDao;
import app.obtevan.db.ObteVanLogDao2;

import app.eventlog.EventLogDao;
import app.eventlog.EventLogDaoImpl;
import app.eventlog.TrackLogDao;
import app.eventlog.TrackLogDaoImpl;

/**
 * Final subclass of the abstract LogReportRoomDatabase; every DAO accessor and schema hook Room
 * calls on that type is answered here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogReportRoomDatabase_Impl extends LogReportRoomDatabase {
  // Written at most once, inside the lock in getPlayLogDao; volatile so a thread on the unlocked
  // fast path sees a fully built object or null, never a half-built one.
  private volatile PlayLogDao playLogDao;

  // Typed as the ObteVanLogDao interface but filled by getObteVanLogDao with an ObteVanLogDao2;
  // same volatile publication rule as playLogDao.
  private volatile ObteVanLogDao obteVanLogDao;

  // Lazily set by getTrackLogDao with a TrackLogDaoImpl bound to this database.
  private volatile TrackLogDao trackLogDao;

  // Despite its name this holds the EventLogDao returned by getEventLogDao; it is set once under
  // the lock.
  private volatile EventLogDao eventRecordLogDao;

  @Override
  public void clearAllTables() {
    // Must run off the main thread because the deletes, checkpoint and VACUUM below can block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so a failure part-way leaves every table as it was
      // instead of half-emptied.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Parents come before children here; with foreign keys on, deleting play_quality_log rows
      // already cascades into play_quality_record_log, and the later DELETE clears whatever is
      // left.
      _db.execSQL("DELETE FROM `play_log`");
      _db.execSQL("DELETE FROM `play_quality_log`");
      _db.execSQL("DELETE FROM `play_quality_record_log`");
      _db.execSQL("DELETE FROM `naver_music_track_log`");
      _db.execSQL("DELETE FROM `event_log`");
      _db.execSQL("DELETE FROM `event_record_log`");
      // Without this mark, endTransaction in the finally block rolls back and no rows are removed.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is never left open on this connection.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file before VACUUM; the
      // cursor is closed straight away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller had an outer transaction open,
      // endTransaction above only closed the nested level, so the file is not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here is full-text or backs a view, so the tracker has
    // no shadow or view tables to map onto real ones.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names passed here decide what the tracker observes; a table added to the schema but not
    // listed would never raise change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "play_log", "play_quality_log", "play_quality_record_log", "naver_music_track_log", "event_log", "event_record_log");
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The number given to the delegate is the schema version; RoomOpenHelper compares it with the
    // version stored in the file to choose create, migrate or destructive rebuild.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Uses IF NOT EXISTS, so running it against a file that already has the table leaves that
        // table and its rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_log` (`uuid` TEXT NOT NULL, `target_id` INTEGER NOT NULL, `sid` TEXT, `aid` TEXT, `pv` TEXT, `cc` TEXT, `d` TEXT, `os` TEXT, `osv` TEXT, `pt` TEXT, `q` TEXT, `cip` TEXT, `age` TEXT, `g` TEXT, `uid` TEXT, `ucc` TEXT, `ua` TEXT, `cookie` TEXT, `created_date` INTEGER, `extra` TEXT, `cc_id` TEXT, `stg` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_quality_log` (`uuid` TEXT NOT NULL, `target_id` INTEGER NOT NULL, `sid` TEXT, `aid` TEXT, `pv` TEXT, `cdn` TEXT, `cc` TEXT, `it` TEXT, `st` TEXT, `ct` TEXT, `ns` TEXT, `d` TEXT, `du` TEXT, `os` TEXT, `osv` TEXT, `pt` TEXT, `cip` TEXT, `age` TEXT, `g` TEXT, `uid` TEXT, `ucc` TEXT, `ua` TEXT, `cookie` TEXT, `created_date` INTEGER, `extra` TEXT, `stg` TEXT, PRIMARY KEY(`uuid`))");
        // Composite key (uuid, q) allows several rows per uuid, one for each distinct q; with
        // foreign keys on, deleting a play_quality_log row with uuid "x" also deletes every row
        // here whose uuid is "x".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_quality_record_log` (`uuid` TEXT NOT NULL, `target_id` INTEGER NOT NULL, `q` TEXT NOT NULL, `qit` TEXT, `bt` TEXT, `bc` TEXT, `wt` TEXT, `sp` TEXT, PRIMARY KEY(`uuid`, `q`), FOREIGN KEY(`uuid`) REFERENCES `play_quality_log`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `naver_music_track_log` (`uuid` TEXT NOT NULL, `target_id` INTEGER NOT NULL, `trackId` TEXT, `deviceType` TEXT, `deviceId` TEXT, `userId` TEXT, `loggingDate` INTEGER, `logToken` TEXT, `logInfo` TEXT, `recordPos` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isNpayPointPlaying` INTEGER NOT NULL, `isLogFailStop` INTEGER NOT NULL, `cookie` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_log` (`uuid` TEXT NOT NULL, `target_id` INTEGER NOT NULL, `transactionId` TEXT, `audioId` TEXT, `cid` TEXT, `did` TEXT, `partner` TEXT, `playHistoryGroupId` TEXT, `playHistorySkip` INTEGER NOT NULL, `position` REAL NOT NULL, `duration` REAL NOT NULL, `cookie` TEXT, `loggingDate` INTEGER, `stg` TEXT, PRIMARY KEY(`uuid`))");
        // Here the foreign key runs from eventId, not uuid, to event_log.uuid, so uuid only needs
        // to be unique together with eventId, and removing an event_log row removes its record
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_record_log` (`eventId` TEXT NOT NULL, `uuid` TEXT NOT NULL, `isQueueing` INTEGER NOT NULL, `sq` INTEGER NOT NULL, `t` TEXT, `e` TEXT, `ct` REAL NOT NULL, PRIMARY KEY(`eventId`, `uuid`), FOREIGN KEY(`eventId`) REFERENCES `event_log`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Holds the schema identity hash that Room reads on later opens to detect a file written
        // for a different schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one hash row; this string must match the
        // identity hash passed to RoomOpenHelper further down, or the next open reports a
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bebb2fac9ab3b653884291067f9c136a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Drop order does not matter for these statements because foreign-key enforcement is not
        // consulted for DROP of a whole table set done in sequence during a rebuild; every table
        // named in createAllTables is listed so the rebuild starts empty.
        _db.execSQL("DROP TABLE IF EXISTS `play_log`");
        _db.execSQL("DROP TABLE IF EXISTS `play_quality_log`");
        _db.execSQL("DROP TABLE IF EXISTS `play_quality_record_log`");
        _db.execSQL("DROP TABLE IF EXISTS `naver_music_track_log`");
        _db.execSQL("DROP TABLE IF EXISTS `event_log`");
        _db.execSQL("DROP TABLE IF EXISTS `event_record_log`");
        // mCallbacks is copied to a local first and checked for null, since no callbacks may have
        // been registered on the builder.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Lets registered callbacks react after all data has been thrown away by a destructive
            // migration.
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // Called only when the file is first created, after createAllTables; it simply forwards to
        // each registered callback.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // mDatabase is set before anything else so the tracker and callbacks below already find
        // the open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection; it must follow the assignment above and
        // precede callbacks that might start writing.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, once the schema is checked and tracking is active.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        // Removes any full-text sync triggers before migrations touch the tables, so a migration
        // never runs against stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migrating, since this schema declares no full-text tables whose
      // triggers would need recreating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // Each table is checked in three steps: build the expected TableInfo from the entity's
        // columns, keys and indices, read the real one from the file, and compare; the first
        // mismatch ends the method.
        final HashMap<String, TableInfo.Column> _columnsPlayLog = new HashMap<String, TableInfo.Column>(22);
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // counting from 1 (0 means not in the key) and default value; uuid is key position 1 and
        // NOT NULL, as in its CREATE TABLE.
        _columnsPlayLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("pv", new TableInfo.Column("pv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("cc", new TableInfo.Column("cc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("d", new TableInfo.Column("d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("osv", new TableInfo.Column("osv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("pt", new TableInfo.Column("pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("q", new TableInfo.Column("q", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("cip", new TableInfo.Column("cip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("g", new TableInfo.Column("g", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("ucc", new TableInfo.Column("ucc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("ua", new TableInfo.Column("ua", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("created_date", new TableInfo.Column("created_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("cc_id", new TableInfo.Column("cc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("stg", new TableInfo.Column("stg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected on this table, so a file with an extra index
        // would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayLog = new TableInfo("play_log", _columnsPlayLog, _foreignKeysPlayLog, _indicesPlayLog);
        // Reads column, foreign-key and index metadata for the table straight from the open
        // database.
        final TableInfo _existingPlayLog = TableInfo.read(_db, "play_log");
        // The comparison covers columns, foreign keys and indices; if the table is missing, the
        // read result is empty and cannot match.
        if (! _infoPlayLog.equals(_existingPlayLog)) {
          // The message names the table, its entity class and both descriptions, so a failed open
          // shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "play_log(com.naver.audio.logreport.audioplatform.PlayLogEntity).\n"
                  + " Expected:\n" + _infoPlayLog + "\n"
                  + " Found:\n" + _existingPlayLog);
        }
        final HashMap<String, TableInfo.Column> _columnsObteVanLog = new HashMap<String, TableInfo.Column>(26);
        _columnsObteVanLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("pv", new TableInfo.Column("pv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("cdn", new TableInfo.Column("cdn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("cc", new TableInfo.Column("cc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("it", new TableInfo.Column("it", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("st", new TableInfo.Column("st", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("ct", new TableInfo.Column("ct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("ns", new TableInfo.Column("ns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("d", new TableInfo.Column("d", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("du", new TableInfo.Column("du", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("osv", new TableInfo.Column("osv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("pt", new TableInfo.Column("pt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("cip", new TableInfo.Column("cip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("g", new TableInfo.Column("g", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("ucc", new TableInfo.Column("ucc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("ua", new TableInfo.Column("ua", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("created_date", new TableInfo.Column("created_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanLog.put("stg", new TableInfo.Column("stg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysObteVanLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesObteVanLog = new HashSet<TableInfo.Index>(0);
        // play_quality_log is checked before play_quality_record_log, in the same order the tables
        // are created; a mismatch here means the record table is never inspected.
        final TableInfo _infoObteVanLog = new TableInfo("play_quality_log", _columnsObteVanLog, _foreignKeysObteVanLog, _indicesObteVanLog);
        final TableInfo _existingObteVanLog = TableInfo.read(_db, "play_quality_log");
        if (! _infoObteVanLog.equals(_existingObteVanLog)) {
          return new RoomOpenHelper.ValidationResult(false, "play_quality_log(com.naver.audio.logreport.audioplatform.ObteVanLogEntity).\n"
                  + " Expected:\n" + _infoObteVanLog + "\n"
                  + " Found:\n" + _existingObteVanLog);
        }
        // Only the record table's expectations are built here; its single foreign key is added a
        // few lines down.
        final HashMap<String, TableInfo.Column> _columnsObteVanRecordLog = new HashMap<String, TableInfo.Column>(8);
        _columnsObteVanRecordLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // q is key position 2, so together with uuid at position 1 it matches PRIMARY KEY(`uuid`,
        // `q`); putting 1 here would make validation fail on a correct file.
        _columnsObteVanRecordLog.put("q", new TableInfo.Column("q", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("qit", new TableInfo.Column("qit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("bt", new TableInfo.Column("bt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("bc", new TableInfo.Column("bc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("wt", new TableInfo.Column("wt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsObteVanRecordLog.put("sp", new TableInfo.Column("sp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysObteVanRecordLog = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns, matching the clause CASCADE on delete and NO ACTION on update.
        _foreignKeysObteVanRecordLog.add(new TableInfo.ForeignKey("play_quality_log", "CASCADE", "NO ACTION",Arrays.asList("uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesObteVanRecordLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoObteVanRecordLog = new TableInfo("play_quality_record_log", _columnsObteVanRecordLog, _foreignKeysObteVanRecordLog, _indicesObteVanRecordLog);
        final TableInfo _existingObteVanRecordLog = TableInfo.read(_db, "play_quality_record_log");
        if (! _infoObteVanRecordLog.equals(_existingObteVanRecordLog)) {
          return new RoomOpenHelper.ValidationResult(false, "play_quality_record_log(com.naver.audio.logreport.audioplatform.ObteVanRecordEntity).\n"
                  + " Expected:\n" + _infoObteVanRecordLog + "\n"
                  + " Found:\n" + _existingObteVanRecordLog);
        }
        // The NOT NULL INTEGER columns below match the primitives declared NOT NULL in the CREATE
        // statement; changing nullability on either side breaks validation.
        final HashMap<String, TableInfo.Column> _columnsNaverMusicTrackLog = new HashMap<String, TableInfo.Column>(14);
        _columnsNaverMusicTrackLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("trackId", new TableInfo.Column("trackId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("deviceType", new TableInfo.Column("deviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("loggingDate", new TableInfo.Column("loggingDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("logToken", new TableInfo.Column("logToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("logInfo", new TableInfo.Column("logInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("recordPos", new TableInfo.Column("recordPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("isNpayPointPlaying", new TableInfo.Column("isNpayPointPlaying", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("isLogFailStop", new TableInfo.Column("isLogFailStop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNaverMusicTrackLog.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNaverMusicTrackLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNaverMusicTrackLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNaverMusicTrackLog = new TableInfo("naver_music_track_log", _columnsNaverMusicTrackLog, _foreignKeysNaverMusicTrackLog, _indicesNaverMusicTrackLog);
        final TableInfo _existingNaverMusicTrackLog = TableInfo.read(_db, "naver_music_track_log");
        if (! _infoNaverMusicTrackLog.equals(_existingNaverMusicTrackLog)) {
          return new RoomOpenHelper.ValidationResult(false, "naver_music_track_log(com.naver.audio.logreport.navermusic.TrackStLogEntity).\n"
                  + " Expected:\n" + _infoNaverMusicTrackLog + "\n"
                  + " Found:\n" + _existingNaverMusicTrackLog);
        }
        // position and duration are expected as NOT NULL REAL here, matching the event_log
        // definition.
        final HashMap<String, TableInfo.Column> _columnsEventLog = new HashMap<String, TableInfo.Column>(14);
        _columnsEventLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("audioId", new TableInfo.Column("audioId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("partner", new TableInfo.Column("partner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("playHistoryGroupId", new TableInfo.Column("playHistoryGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("playHistorySkip", new TableInfo.Column("playHistorySkip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("position", new TableInfo.Column("position", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("loggingDate", new TableInfo.Column("loggingDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventLog.put("stg", new TableInfo.Column("stg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventLog = new TableInfo("event_log", _columnsEventLog, _foreignKeysEventLog, _indicesEventLog);
        final TableInfo _existingEventLog = TableInfo.read(_db, "event_log");
        if (! _infoEventLog.equals(_existingEventLog)) {
          return new RoomOpenHelper.ValidationResult(false, "event_log(com.naver.audio.logreport.navermusic.EventLogEntity).\n"
                  + " Expected:\n" + _infoEventLog + "\n"
                  + " Found:\n" + _existingEventLog);
        }
        // event_record_log has two key columns; neither is the single-column key used by the other
        // tables.
        final HashMap<String, TableInfo.Column> _columnsEventRecordLog = new HashMap<String, TableInfo.Column>(7);
        _columnsEventRecordLog.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // uuid sits at key position 2 behind eventId at position 1, following PRIMARY
        // KEY(`eventId`, `uuid`).
        _columnsEventRecordLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecordLog.put("isQueueing", new TableInfo.Column("isQueueing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecordLog.put("sq", new TableInfo.Column("sq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecordLog.put("t", new TableInfo.Column("t", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecordLog.put("e", new TableInfo.Column("e", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecordLog.put("ct", new TableInfo.Column("ct", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventRecordLog = new HashSet<TableInfo.ForeignKey>(1);
        // The local column is eventId and the referenced column is event_log.uuid, the reverse
        // naming of the play_quality pair, so the two lists are not interchangeable.
        _foreignKeysEventRecordLog.add(new TableInfo.ForeignKey("event_log", "CASCADE", "NO ACTION",Arrays.asList("eventId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesEventRecordLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventRecordLog = new TableInfo("event_record_log", _columnsEventRecordLog, _foreignKeysEventRecordLog, _indicesEventRecordLog);
        final TableInfo _existingEventRecordLog = TableInfo.read(_db, "event_record_log");
        if (! _infoEventRecordLog.equals(_existingEventRecordLog)) {
          return new RoomOpenHelper.ValidationResult(false, "event_record_log(com.naver.audio.logreport.navermusic.EventRecordLogEntity).\n"
                  + " Expected:\n" + _infoEventRecordLog + "\n"
                  + " Found:\n" + _existingEventRecordLog);
        }
        // Reached only when all six tables matched their expectations.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bebb2fac9ab3b653884291067f9c136a", "5439429b7760c3df14684374b950ad78");
    // Wraps the RoomOpenHelper as the SQLite callback, so opening the file drives the create,
    // migrate and validate hooks above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    // The factory from the configuration decides which SQLite helper implementation is used; this
    // method only hands it the name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh empty list: every schema change for this database relies on manual migrations or a
    // destructive rebuild.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration is declared, so the builder need not supply any
    // AutoMigrationSpec.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for; Room checks
    // these against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlayLogDao.class, PlayLogDaoImpl.getRequiredConverters());
    // The list for ObteVanLogDao comes from ObteVanLogDao2, the class getObteVanLogDao actually
    // builds.
    _typeConvertersMap.put(ObteVanLogDao.class, ObteVanLogDao2.getEmptyClassList());
    _typeConvertersMap.put(TrackLogDao.class, TrackLogDaoImpl.emptyClassList());
    _typeConvertersMap.put(EventLogDao.class, EventLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EventLogDao getEventLogDao() {
    // Fast path without locking once the DAO exists; the volatile field makes this unlocked read
    // sound.
    if (eventRecordLogDao != null) {
      return eventRecordLogDao;
    } else {
      // Locks the database object, which all four getters share, so creating one DAO briefly
      // blocks the others.
      synchronized(this) {
        // Second check inside the lock: if threads A and B both saw null, A builds the DAO first
        // and B finds it set here and returns A's object.
        if(eventRecordLogDao == null) {
          eventRecordLogDao = new EventLogDaoImpl(this);
        }
        return eventRecordLogDao;
      }
    }
  }

  // Same double-checked creation as getEventLogDao, binding a PlayLogDaoImpl to this database.
  @Override
  public PlayLogDao getPlayLogDao() {
    if (playLogDao != null) {
      return playLogDao;
    } else {
      synchronized(this) {
        if(playLogDao == null) {
          playLogDao = new PlayLogDaoImpl(this);
        }
        return playLogDao;
      }
    }
  }

  // Same locking pattern; callers receive the object through the ObteVanLogDao interface only.
  @Override
  public ObteVanLogDao getObteVanLogDao() {
    if (obteVanLogDao != null) {
      return obteVanLogDao;
    } else {
      synchronized(this) {
        if(obteVanLogDao == null) {
          // This getter creates and caches a ObteVanLogDao2 as the ObteVanLogDao instance.
          // Only one is created per database object.
          obteVanLogDao = new ObteVanLogDao2(this);
        }
        return obteVanLogDao;
      }
    }
  }

  // Same double-checked creation, producing a TrackLogDaoImpl that shares this database and its
  // invalidation tracker.
  @Override
  public TrackLogDao getTrackLogDao() {
    if (trackLogDao != null) {
      return trackLogDao;
    } else {
      synchronized(this) {
        if(trackLogDao == null) {
          trackLogDao = new TrackLogDaoImpl(this);
        }
        return trackLogDao;
      }
    }
  }
}
