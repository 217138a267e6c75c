/*
 * Singleton holding the RealmHelper for the migration backup database file, at schema version 1
 * with a RealmMigrationCallback.
 */
package app.realm;

import android.content.Context;

import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.data.realm.modules.clip.ClipMigrationModule;

import app.realm4.RealmHelper;
import app.realm2.RealmMigrationCallback;
import app.realm4.RealmProvider;

import io.realm.Realm;

public enum MigrationRealm implements RealmProvider{
    INSTANCE;

    private RealmHelper realmHelper;

    @Override
    public Realm getRealm() {
        // Throws IllegalStateException until open has created the helper.
        if (realmHelper == null) {
            throw new IllegalStateException("realmHelper == null");
        }
        return realmHelper.getRealmInstance(MainApplication.getInstance());
    }

    /**
     * Each call replaces the helper with a new one for the same file.
     */
    public void open(Context context){
        realmHelper = new RealmHelper("audioclip_migration_backup.realm", new ClipMigrationModule(), 1L,
                new RealmMigrationCallback());
        realmHelper.closeRealm(context);
    }
}
