package migration

import app.realm4.RealmHelper
import io.realm.DynamicRealm

/**
 * The sync-script realm is at its first schema version: no step has anything to move.
 */
class SyncScriptMigration : RealmHelper.MigrationProgressListener {
    override fun migrate(dynamicRealm: DynamicRealm, oldVersion: Long, newVersion: Long) = Unit
}
