/*
 * Defines the Room database that stores play, quality, track and event logs in the file
 * sori-log-db at schema version 16, encrypted through SQLCipher. buildDatabase first asks
 * AudioEffect whether the existing file is encrypted and, if it is not, encrypts it in place with
 * the same key bytes that SupportFactory then uses to open it. When the installed version is
 * older, Room applies the registered Migration steps one after another up to 16. If no chain of
 * steps reaches 16, Room drops every table and recreates it empty. Callers reach each log table
 * through the abstract DAO getters on the built instance.
 */
package com.naver.audio.logreport;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

import app.obtevan.db.PlayLogDao;
import app.obtevan.db.PlayLogEntity;
import app.obtevan.db.ObteVanLog2;
import app.obtevan.db.ObteVanLogDao;
import app.obtevan.db.ObteVanLogItem;

import app.eventlog.EventLogDao;
import app.eventlog.EventLogEntity;
import app.eventlog.EventRecordLogEntity;
import app.eventlog.TrackLogDao;
import app.eventlog.TrackLogEntity;
import player.AudioEffect;

/**
 * The entities listed here are the tables Room expects at version 16; after migrations run, the
 * resulting schema must match these entity definitions or Room fails when it opens the database.
 */
@Database(entities = {
        PlayLogEntity.class,
        ObteVanLog2.class,
        ObteVanLogItem.class,
        TrackLogEntity.class,
        EventLogEntity.class,
        EventRecordLogEntity.class
}, version = 16)
public abstract class LogReportRoomDatabase extends RoomDatabase {
    // Room generates the bodies of these DAO getters in the subclass it builds, so each getter
    // only works on an instance returned by getDatabase.
    public abstract EventLogDao getEventLogDao();
    public abstract PlayLogDao getPlayLogDao();
    public abstract ObteVanLogDao getObteVanLogDao();
    public abstract TrackLogDao getTrackLogDao();

    // play_quality_log에 st 추가
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A nullable TEXT column can be added without touching existing rows, which then read
            // st as NULL.
            database.execSQL("ALTER TABLE play_quality_log ADD COLUMN st TEXT");
        }
    };

    // Creates the three tables that version 3 introduces: track log, event log and event record
    // log. IF NOT EXISTS keeps the step from failing when a table is already present.
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS naver_music_track_log(" +
                    "`uuid` TEXT NOT NULL, " +
                    "`trackId` TEXT, " +
                    "`deviceId` TEXT, " +
                    "`userId` TEXT, " +
                    "`loggingDate` INTEGER, " +
                    "`logToken` TEXT, " +
                    "`logInfo` TEXT, " +
                    "`recordPos` INTEGER NOT NULL, " +
                    "`duration` INTEGER NOT NULL, " +
                    "`isNpayPointPlaying` INTEGER NOT NULL, " +
                    "`cookie` TEXT, " +
                    "PRIMARY KEY(`uuid`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS naver_music_event_log(" +
                    "`uuid` TEXT NOT NULL, " +
                    "`transactionId` TEXT, " +
                    "`trackId` TEXT, " +
                    "`staLogInfo` TEXT, " +
                    "`position` REAL NOT NULL, " +
                    "`duration` REAL NOT NULL, " +
                    "`cookie` TEXT, " +
                    "`loggingDate` INTEGER, " +
                    "PRIMARY KEY(`uuid`))");
            // Each record row is keyed by the pair (eventId, uuid) and points through eventId at
            // the uuid of its parent event row; ON DELETE CASCADE removes a parent's records with
            // it while SQLite foreign key enforcement is on.
            database.execSQL("CREATE TABLE IF NOT EXISTS naver_music_event_record_log(" +
                    "`eventId` TEXT NOT NULL, " +
                    "`uuid` TEXT NOT NULL, " +
                    "`isQueueing` INTEGER NOT NULL, " +
                    "`sq` INTEGER NOT NULL, " +
                    "`t` TEXT, " +
                    "`e` TEXT, " +
                    "`ct` REAL NOT NULL, " +
                    "PRIMARY KEY(`eventId`, `uuid`), " +
                    "FOREIGN KEY(`eventId`) REFERENCES `naver_music_event_log`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE naver_music_track_log ADD COLUMN deviceType TEXT");
        }
    };

    // target_id 컬럼 추가, play_quality_log와 play_log 테이블 재생성
    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite only lets ALTER TABLE add a NOT NULL column when it has a default, so every
            // existing row gets target_id 0.
            database.execSQL("ALTER TABLE naver_music_event_log ADD COLUMN target_id INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE naver_music_track_log ADD COLUMN target_id INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE play_quality_record_log ADD COLUMN target_id INTEGER DEFAULT 0 NOT NULL");

            // ObteVanLog migration
            database.execSQL("ALTER TABLE play_quality_log RENAME TO play_quality_log_old");
            database.execSQL("CREATE TABLE IF NOT EXISTS play_quality_log(" +
                    "`uuid` TEXT NOT NULL, " +
                    "`target_id` INTEGER NOT NULL, " +
                    "`sid` TEXT, " +
                    "`aid` TEXT, " +
                    "`pv` TEXT, " +
                    "`cdn` TEXT, " +
                    "`cc` TEXT, " +
                    "`it` TEXT, " +
                    "`st` TEXT, " +
                    "`ct` TEXT, " +
                    "`ns` TEXT, " +
                    "`d` TEXT, " +
                    "`du` TEXT, " +
                    "`os` TEXT, " +
                    "`osv` TEXT, " +
                    "`pt` TEXT, " +
                    "`cip` TEXT, " +
                    "`age` TEXT, " +
                    "`g` TEXT, " +
                    "`uid` TEXT, " +
                    "`ucc` TEXT, " +
                    "`ua` TEXT, " +
                    "`cookie` TEXT, " +
                    "`created_date` INTEGER, " +
                    "PRIMARY KEY(`uuid`))");
            // The INSERT column list and the SELECT list must line up one to one, because SQLite
            // matches the values by position and not by name.
            database.execSQL("INSERT INTO play_quality_log(uuid, target_id, sid, aid, pv, cdn, cc, it, st, ct, ns, d, du, os, osv, pt, cip, age, g, uid, ucc, ua, cookie, created_date)" +
                    " SELECT uuid, target_id, sid, aid, pv, cdn, cc, it, st, ct, ns, d, du, os, osv, pt, cip, age, g, uid, ucc, ua, cookie, created_date FROM play_quality_log_old");
            database.execSQL("DROP TABLE IF EXISTS play_quality_log_old");

            // PlayLog migration
            database.execSQL("ALTER TABLE play_log RENAME TO play_log_old");
            // The play log table is rebuilt with the same rename, create, copy and drop sequence
            // used for the quality table above.
            database.execSQL("CREATE TABLE IF NOT EXISTS play_log(" +
                    "`uuid` TEXT NOT NULL, " +
                    "`target_id` INTEGER NOT NULL, " +
                    "`sid` TEXT, " +
                    "`aid` TEXT, " +
                    "`pv` TEXT, " +
                    "`cc` TEXT, " +
                    "`d` TEXT, " +
                    "`os` TEXT, " +
                    "`osv` TEXT, " +
                    "`pt` TEXT, " +
                    "`q` TEXT, " +
                    "`cip` TEXT, " +
                    "`age` TEXT, " +
                    "`g` TEXT, " +
                    "`uid` TEXT, " +
                    "`ucc` TEXT, " +
                    "`ua` TEXT, " +
                    "`cookie` TEXT, " +
                    "`created_date` INTEGER, " +
                    "PRIMARY KEY(`uuid`))");
            database.execSQL("INSERT INTO play_log(uuid, target_id, sid, aid, pv, cc, d, os, osv, pt, q, cip, age, g, uid, ucc, ua, cookie, created_date)" +
                    " SELECT uuid, target_id, sid, aid, pv, cc, d, os, osv, pt, q, cip, age, g, uid, ucc, ua, cookie, created_date FROM play_log_old");
            database.execSQL("DROP TABLE IF EXISTS play_log_old");
        }
    };

    // PlayLog, ObteVanLog에 extra필드 가 추가 됨.
    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // extra is added as nullable TEXT to both tables, so existing rows keep NULL.
            database.execSQL("ALTER TABLE play_log ADD COLUMN extra TEXT");
            database.execSQL("ALTER TABLE play_quality_log ADD COLUMN extra TEXT");
        }
    };

    // 모든 이벤트 로그를 삭제하고 TrackLog에 isLogFailStop 플래그 추가.
    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A delete with null where clause and null arguments removes every row but keeps the
            // table, so stored event logs are discarded while the event schema stays unchanged.
            database.delete("naver_music_event_log", null, null);
            database.delete("naver_music_event_record_log", null, null);
            // The flag defaults to 0 so existing track rows satisfy NOT NULL.
            database.execSQL("ALTER TABLE naver_music_track_log ADD COLUMN isLogFailStop INTEGER DEFAULT 0 NOT NULL");
        }
    };

    private static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // audioId is nullable, so existing event rows read it as NULL.
            database.execSQL("ALTER TABLE naver_music_event_log ADD COLUMN audioId TEXT");
        }
    };

    // 기존 이벤트 로그 삭제
    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // This step changes no schema; moving to version 10 only clears both event tables.
            database.delete("naver_music_event_log", null, null);
            database.delete("naver_music_event_record_log", null, null);
        }
    };

    private static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // All three columns are nullable TEXT, so existing rows are left as they were.
            database.execSQL("ALTER TABLE play_log ADD COLUMN cc_id TEXT");
            database.execSQL("ALTER TABLE play_log ADD COLUMN stg TEXT");
            database.execSQL("ALTER TABLE naver_music_event_log ADD COLUMN stg TEXT");
        }
    };

    private static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE play_quality_log ADD COLUMN stg TEXT");
        }
    };

    private static final Migration migration13To14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE naver_music_event_log ADD COLUMN did TEXT");
        }
    };

    private static final Migration migration14To15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Both old event tables are dropped outright, so any event logs still stored in them
            // are lost; the replacement tables below take new names and a new column set.
            database.execSQL("DROP TABLE IF EXISTS naver_music_event_log");
            database.execSQL("DROP TABLE IF EXISTS naver_music_event_record_log");

            // This table is the new parent of event_record_log; target_id is declared DEFAULT 0
            // NOT NULL directly in the CREATE statement.
            database.execSQL("CREATE TABLE event_log(" +
                    "`uuid` TEXT NOT NULL, " +
                    "`target_id` INTEGER DEFAULT 0 NOT NULL, " +
                    "`transactionId` TEXT, " +
                    "`audioId` TEXT, " +
                    "`cid` TEXT, " +
                    "`did` TEXT, " +
                    "`partner` TEXT, " +
                    "`playHistoryGroupId` TEXT, " +
                    "`position` REAL NOT NULL, " +
                    "`duration` REAL NOT NULL, " +
                    "`cookie` TEXT, " +
                    "`loggingDate` INTEGER, " +
                    "`stg` TEXT, " +
                    "PRIMARY KEY(`uuid`))");

            // The record table keeps the same composite key and cascade rule as before, but its
            // foreign key now points at event_log.uuid.
            database.execSQL("CREATE TABLE IF NOT EXISTS event_record_log(" +
                    "`eventId` TEXT NOT NULL, " +
                    "`uuid` TEXT NOT NULL, " +
                    "`isQueueing` INTEGER NOT NULL, " +
                    "`sq` INTEGER NOT NULL, " +
                    "`t` TEXT, " +
                    "`e` TEXT, " +
                    "`ct` REAL NOT NULL, " +
                    "PRIMARY KEY(`eventId`, `uuid`), " +
                    "FOREIGN KEY(`eventId`) REFERENCES `event_log`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
    };

    private static final Migration migration15To16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The default of 0 fills playHistorySkip for every existing event_log row.
            database.execSQL("ALTER TABLE event_log ADD COLUMN playHistorySkip INTEGER DEFAULT 0 NOT NULL");
        }
    };

    // This is the key text for SQLCipher. Each build converts it to bytes and uses those bytes
    // both to encrypt a plain file and to open the database, so a file written under one value
    // cannot be opened with a different one.
    @SuppressWarnings("SpellCheckingInspection")
    private static final String passPhrase = "y94osUHYHwaOI1c";

    // Collects every Migration step. Room looks steps up by their start and end versions, so the
    // order of this list does not decide which steps run.
    private static List<Migration> getMigrations() {
        final List<Migration> migrations = new ArrayList<>();
        migrations.add(migration1To2);
        migrations.add(migration2To3);
        migrations.add(migration3To4);
        migrations.add(migration5To6);
        migrations.add(migration6To7);
        migrations.add(migration7To8);
        migrations.add(migration8To9);
        migrations.add(migration9To10);
        migrations.add(migration11To12);
        migrations.add(migration12To13);
        migrations.add(migration13To14);
        migrations.add(migration14To15);
        migrations.add(migration15To16);
        return migrations;
    }

    // Each call builds a new database object, because nothing is cached here; callers that want a
    // single shared instance must keep the one returned. IOException is declared for the
    // encryption step in buildDatabase.
    public static LogReportRoomDatabase getDatabase(final Context context) throws IOException {
        return buildDatabase(context);
    }

    private static LogReportRoomDatabase buildDatabase(final Context context) throws IOException {
        // The check and any encryption work on the same file name that Room opens below, and both
        // happen before Room touches the file.
        AudioEffect.EncryptionState encryptionState = AudioEffect.checkEncryption(context, "sori-log-db");
        // SQLCipher turns the pass phrase into the key bytes. The same array goes to
        // encryptDatabase and to SupportFactory, so a file encrypted here opens with the same key.
        byte[] passphraseBytes = SQLiteDatabase.getBytes(passPhrase.toCharArray());
        // 암호화되지 않은 기존 DB는 먼저 암호화한다.
        if (encryptionState == AudioEffect.EncryptionState.UNENCRYPTED) {
            AudioEffect.encryptDatabase(context, "sori-log-db", passphraseBytes);
        }
        // Using the application context keeps the database from holding on to a shorter-lived
        // context passed in by the caller.
        RoomDatabase.Builder<LogReportRoomDatabase> builder = Room.databaseBuilder(
                context.getApplicationContext(),
                LogReportRoomDatabase.class,
                "sori-log-db"
        );
        // SupportFactory makes Room open the file through SQLCipher with this key instead of
        // through the platform SQLite.
        final SupportSQLiteOpenHelper.Factory factory = new SupportFactory(passphraseBytes);
        // 마이그레이션이 없는 버전 변경 시에는 테이블을 재생성한다.
        builder.openHelperFactory(factory);
        // When Room finds no chain of registered steps from the installed version to 16, it drops
        // all tables and recreates them empty instead of throwing, and the stored logs are lost.
        builder.fallbackToDestructiveMigration();
        final List<Migration> migrations = getMigrations();
        if (!migrations.isEmpty()) {
            builder.addMigrations(migrations.toArray(new Migration[]{}));
        }
        // build only creates the object. Room opens the file and runs migrations on first access,
        // so a migration error shows up at the first DAO call and not here.
        return builder.build();
    }
}
