package app.realm3

import app.realm4.RealmHelper
import io.realm.o_2

/**
 * Receives migration progress callbacks and ignores every one of them.
 */
class RealmChangeAdapter : RealmHelper.MigrationProgressListener {
	override fun onProgress(realm: o_2, oldVersion: Long, newVersion: Long) {}
}
