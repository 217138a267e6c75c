/*
 * Realm model for a playlist: nullable text fields, Long timestamps and counters that default to
 * 0, and an ordered RealmList of episode TimestampHolder entries.
 */
package app.model

import data.model.TimestampHolder
import io.realm.RealmList
import io.realm.RealmObject

open class Playlist : RealmObject() {
    var name: String? = null
    var imageUrl: String? = null
    var description: String? = null
    var createdAt: Long = 0
    var updatedAt: Long = 0
    var publishedAt: Long = 0
    var count: Int = 0
    var lastPlayedAt: Long = 0
    var position: Long = 0
    var lastModified: Long = 0
    var episodes: RealmList<TimestampHolder?>? = null
}
