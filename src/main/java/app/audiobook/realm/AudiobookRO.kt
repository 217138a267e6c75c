/*
 * Realm record of one audiobook's metadata, kept in sync with AudiobookVO by the audiobook mapper.
 */
package app.audiobook.realm

import io.realm.RealmObject

open class AudiobookRO : RealmObject() {

    var audiobookId: String = ""
    var imageUrl: String? = null
    var audiobookTitle: String = ""
    var author: String = ""
    var narrator: String = ""
    var publisher: String? = null
    var description: String? = null
    /**
     * applyAudiobookVO never sets this field, so its value comes only from other writers.
     */
    var chapterCount: Int = 0
    var totalPlayTime: Double = 0.0
}
