/*
 * Realm record of a single recently used item, with its type, display texts, artwork and key.
 */
package app.audiobook.realm

import io.realm.RealmObject

open class RecentItemRO : RealmObject() {

    var itemId: String = ""
    var itemType: Int = 0
    var itemName: String? = null
    var itemSubtitle: String? = null
    var itemAuthor: String? = null
    var itemArtwork: String? = null
    var itemDescription: String? = null
    var itemKey: String? = null

    /**
     * Nullable, unlike the other numeric fields, so a missing timestamp can be stored as null
     * rather than 0.
     */
    var itemTimestamp: Long? = null
}
