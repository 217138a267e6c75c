/*
 * Process-wide singleton that owns the RealmHelper for the episode database file, at schema
 * version 8 with RealmMigration.
 */
package app.realm;

import android.content.Context;

import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.data.realm.modules.clip.ClipCommonModule;

import app.migration.RealmMigration;
import app.realm4.RealmHelper;
import app.realm4.RealmProvider;

import io.realm.Realm;

public enum EpisodeRealm implements RealmProvider {
    INSTANCE;

    private RealmHelper realmHelper;

    @Override
    public Realm getRealm() {
        // open must run first, and until then getRealm throws IllegalStateException. Instances
        // come from the application instance, not from the context given to open.
        if (realmHelper == null) {
            throw new IllegalStateException("realmHelper == null");
        }
        return realmHelper.getRealmInstance(MainApplication.getInstance());
    }

    /**
     * Needs open to have run first, because realmHelper is null until then.
     */
    public boolean isOpen() {
        return realmHelper.isHealthy();
    }

    public void close(){
        realmHelper.markHealthy();
    }

    public void open(Context context){
        realmHelper = new RealmHelper("audi_episode.realm", new ClipCommonModule(), 8L, new RealmMigration());
        realmHelper.closeRealm(context);
    }
}
