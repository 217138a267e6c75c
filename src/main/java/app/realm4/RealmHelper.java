/*
 * Builds, caches and opens a Realm database per name, and recovers when opening fails.
 * openConfiguration lazily creates the RealmConfiguration and shares it through RealmRegistry's
 * cache, so helpers with the same name reuse the first one built. getRealmInstance opens through
 * that configuration. On a migration-needed or file error it deletes the database, reopens an
 * empty one and sets recovering until markHealthy clears it. During a schema migration, a backup
 * copy is written before the caller's listener runs.
 */
package app.realm4;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.naver.naveraudio.MainApplication;

import app.monitor.NeloLogger;
import playback.log.Logger2;
import app.util3.StringUtils;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;

public class RealmHelper {

    private final String realmName;
    private final Object realmKey;
    private final long schemaVersion;
    private final RealmHelper.MigrationProgressListener migrationListener;
    /**
     * Holds the cached RealmConfiguration, not an open Realm; null until openConfiguration first
     * runs, and never reset afterwards.
     */
    private RealmConfiguration realm;
    /**
     * Set when getRealmInstance had to delete and recreate the database; cleared only by
     * markHealthy.
     */
    private boolean recovering;
    /**
     * Set only by the five-argument constructor, before any configuration is built, so it is in
     * place for the first openConfiguration call.
     */
    private byte[] encryptionKey;

    public RealmHelper(@NonNull String realmName, @NonNull Object realmKey, long schemaVersion, @NonNull RealmHelper.MigrationProgressListener migrationListener) {
        if (StringUtils.isEmpty(realmName)) {
            throw new IllegalArgumentException("realmName == null");
        } else {
            this.realmName = realmName;
            this.realmKey = realmKey;
            this.schemaVersion = schemaVersion;
            this.migrationListener = migrationListener;
        }
    }

    private synchronized void backupRealm(Context context, DynamicRealm dynamicRealm) {
        Logger2.debug("backupRealm");
        // The name is the configuration's realm file name plus a fixed suffix, so there is at most
        // one such backup per realm; a later migration finds it present and skips writing.
        File backupFile = new File(context.getFilesDir(), this.openConfiguration(context).getRealmFileName() + "2.24.0.rf");
        if (backupFile.exists()) {
            Logger2.warn("Same version backup file is already exist");
        } else {
            try {
                dynamicRealm.writeCopyTo(backupFile);
            } catch (RealmFileException e) {
                // A failed copy is only logged, so the migration that called this still proceeds.
                Logger2.error(Log.getStackTraceString(e));
            }

        }
    }

    public void closeRealm(Context context) {
        // Goes through getRealmInstance, so this can build the configuration or run the
        // delete-and-reopen recovery before the returned instance is closed.
        Realm realmInstance = this.getRealmInstance(context);
        if (realmInstance != null) {
            realmInstance.close();
        }

    }

    private RealmConfiguration openConfiguration(Context context) {
        if (this.realm == null) {
            RealmRegistry registry = RealmRegistry.INSTANCE;
            // Keyed by realm name alone: a second helper with the same name gets the first
            // helper's modules, schema version, listener and key.
            if (registry.getCache().containsKey(this.realmName)) {
                this.realm = (RealmConfiguration)registry.getCache().get(this.realmName);
            } else {
                RealmConfiguration.Builder builder = (new RealmConfiguration.Builder()).directory(context.getFilesDir()).name(this.realmName).modules(this.realmKey)
                        .schemaVersion(this.schemaVersion).compactOnLaunch()
                        .migration(new RealmHelper.RealmNameKey(this.realmName) {
                    @Override
                    public void migrate(@NonNull DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
                        // back up the file before the schema changes
                        RealmHelper.this.backupRealm(context, dynamicRealm);
                        // Runs after the backup, so the copy is taken before any change the
                        // listener makes.
                        if (RealmHelper.this.migrationListener != null) {
                            RealmHelper.this.migrationListener.migrate(dynamicRealm, oldVersion, newVersion);
                        }

                    }
                });
                byte[] key = this.encryptionKey;
                // Only a key of exactly 64 bytes is applied; a null key or any other length yields
                // an unencrypted configuration.
                if (key != null && key.length == 64) {
                    builder.encryptionKey(key);
                }

                this.realm = builder.build();
                registry.getCache().put(this.realmName, this.realm);
            }

            return this.realm;
        } else {
            return this.realm;
        }
    }

    public boolean isHealthy() {
        return !this.recovering;
    }

    public void markHealthy() {
        this.recovering = false;
    }

    public int getOpenInstanceCount() {
        if (this.realm == null) {
            this.realm = this.openConfiguration(MainApplication.getInstance());
        }

        // Realm.getGlobalInstanceCount counts the open instances of this configuration across all
        // threads.
        return Realm.getGlobalInstanceCount(this.realm);
    }

    @NonNull
    public Realm getRealmInstance(@NonNull Context context) {
        try {
            Realm realmInstance = Realm.getInstance(this.openConfiguration(context));
            Logger2.info("[getRealmInstance] open realmInstance count: %d", this.getOpenInstanceCount());
            return realmInstance;
        } catch (RealmMigrationNeededException | RealmFileException e) {
            RuntimeException error = e;
            // drop the broken file and open a fresh one
            Realm.deleteRealm(this.openConfiguration(context));
            // Set before reopening; if the reopen itself throws, that exception propagates and the
            // flag stays set.
            this.recovering = true;
            Realm realmInstance = Realm.getInstance(this.openConfiguration(context));
            Logger2.error(Log.getStackTraceString(error));
            // The original error is logged through both Logger2 and NeloLogger only after the
            // fresh instance has opened.
            NeloLogger.INSTANCE.logWarning("REALM_HELPER_ERROR", Log.getStackTraceString(error));
            Logger2.info("[getRealmInstance] open realmInstance count: %d", this.getOpenInstanceCount());
            return realmInstance;
        }
    }

    public RealmHelper(@NonNull String realmName, @NonNull Object realmKey, long schemaVersion, @NonNull RealmHelper.MigrationProgressListener migrationListener, byte[] encryptionKey) {
        this(realmName, realmKey, schemaVersion, migrationListener);
        this.encryptionKey = encryptionKey;
    }

    public interface MigrationProgressListener {
        void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion);
    }

    /**
     * Abstract and non-static, used as the migration; the constructor rejects an empty name, and
     * equals and hashCode compare only the realm name, so two instances built for one name are
     * equal.
     */
    abstract class RealmNameKey implements RealmMigration {
        private final String realmName;

        RealmNameKey(String realmName) {
            if (StringUtils.isEmpty(realmName)) {
                throw new IllegalArgumentException("realmName == null");
            } else {
                this.realmName = realmName;
            }
        }

        @NonNull
        String getRealmName() {
            return this.realmName;
        }

        public boolean equals(Object other) {
            return other instanceof RealmHelper.RealmNameKey && StringUtils.isEqual(this.realmName, ((RealmHelper.RealmNameKey) other).getRealmName());
        }

        public int hashCode() {
            return this.realmName.hashCode();
        }
    }



}
