/*
 * Helpers for subclasses that open a Realm from the provider, run a lambda against it, then close
 * it. runInTransaction, readValue and writeValue swallow failures: when the provider gives no
 * Realm the task never runs, and an exception is logged, any open transaction is cancelled, and
 * nothing or null comes back. requireValue instead demands a Realm and rethrows.
 */
package app.database

import android.util.Log
import playback.log.Logger2
import app.realm4.RealmProvider
import io.realm.Realm

open class RealmTaskRunner {

    protected fun runInTransaction(realmProvider: RealmProvider, task: (Realm) -> Unit) {
        val realm = realmProvider.getRealm() ?: return

        try {
            realm.beginTransaction()

            task(realm)

            realm.commitTransaction()
        } catch (e: Exception) {
            Logger2.d(Log.getStackTraceString(e))
            realm.cancelTransaction()
        }

        realm.close()
    }

    /**
     * No transaction is opened here, and null is returned when the provider gives no Realm or the
     * task throws.
     */
    protected fun <T> readValue(realmProvider: RealmProvider, task: (Realm) -> T): T? {
        var result: T? = null

        val realm = realmProvider.getRealm() ?: return result

        try {
            result = task(realm)
        } catch (e: Exception) {
            Logger2.d(Log.getStackTraceString(e))
        }

        realm.close()

        return result
    }

    protected fun <T> writeValue(realmProvider: RealmProvider, task: (Realm) -> T): T? {
        var result: T? = null
        val realm = realmProvider.getRealm() ?: return result

        try {
            realm.beginTransaction()

            result = task(realm)

            realm.commitTransaction()
        } catch (e: Exception) {
            Logger2.d(Log.getStackTraceString(e))
            realm.cancelTransaction()
        }

        realm.close()

        return result
    }

    protected fun <T : Any> requireValue(realmProvider: RealmProvider, task: (Realm) -> T): T {
        var result: T? = null
        val realm = realmProvider.getRealm()
        // Throws IllegalArgumentException when the provider returns no Realm.
        requireNotNull(realm)

        try {
            realm.beginTransaction()

            result = task(realm)

            realm.commitTransaction()
        } catch (e: Exception) {
            realm.cancelTransaction()
            throw e
        } finally {
            // Closing in finally releases the Realm even when the exception is rethrown.
            realm.close()
        }

        return result!!
    }
}
