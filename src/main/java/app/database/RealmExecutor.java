/*
 * Base helpers for repositories. Each one takes a Realm from a RealmProvider, runs a callback,
 * logs any exception through Logger2 and closes the Realm before returning. The transactional
 * variants cancel the open transaction when the callback throws.
 */
package app.database;

import android.util.Log;

import io.realm.Realm;

import app.realm4.RealmAction;
import app.realm4.RealmProvider;
import app.realm4.RealmTransform;

import playback.log.Logger2;

public class RealmExecutor {

    protected void runInTransaction(RealmProvider provider, RealmAction action) {
        Realm realm = provider.getRealm();
        try {
            realm.beginTransaction();
            action.execute(realm);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            // Nothing from the action is committed, and the exception is not rethrown, so callers
            // get no error signal.
            realm.cancelTransaction();
        }
        // The Realm is closed on both paths, so a result should hold plain values rather than
        // managed Realm objects.
        realm.close();
    }

    protected <T> T query(RealmProvider provider, RealmTransform<T> action) {
        Realm realm = provider.getRealm();
        // Stays null when the callback throws, so callers must expect null as well as a real
        // result.
        T result = null;
        try {
            result = action.transform(realm);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
        realm.close();
        return result;
    }

    protected <T> T queryInTransaction(RealmProvider provider, RealmTransform<T> action) {
        Realm realm = provider.getRealm();
        T result = null;
        try {
            realm.beginTransaction();
            result = action.transform(realm);
            realm.commitTransaction();
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
            realm.cancelTransaction();
        }
        realm.close();
        return result;
    }

}
