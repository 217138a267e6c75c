/*
 * Migration progress listener whose migrate callback is empty, so the dynamic realm is left
 * untouched.
 */
package app.realm3

import app.realm4.RealmHelper
import io.realm.DynamicRealm

class RealmChangeAdapter : RealmHelper.MigrationProgressListener {
	override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {}
}
