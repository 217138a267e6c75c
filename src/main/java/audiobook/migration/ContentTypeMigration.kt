/*
 * Upgrades the download chapter schema from version 1: it adds an int content-type field, sets it
 * to 1 on every existing row and renames drmSourceUrl to contentUrl.
 */
package audiobook.migration

import app.realm4.RealmHelper
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject

class ContentTypeMigration : RealmHelper.MigrationProgressListener {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Only version 1 is handled and the method does not recurse, so any other oldVersion
        // leaves the schema unchanged.
        when (oldVersion.toInt()) {

            1 -> {
                val schema = realm.schema["UserDownloadAudiobookChapterRO"]
                schema?.run {
                    addField("downloadContentType", Int::class.java)
                    this.transform { obj -> setDownloadContentType(obj) }
                    renameField("drmSourceUrl", "contentUrl")
                }
            }
        }
    }


    private fun setDownloadContentType(obj: DynamicRealmObject) {
        with(obj) {
            setInt("downloadContentType", 1)
        }
    }
}
