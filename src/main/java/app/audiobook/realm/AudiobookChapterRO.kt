/*
 * Realm record of one audiobook chapter along with its playback position. applyLocalChapterVO
 * fills it from a local chapter object, and the chapter mapper turns it back into value objects.
 */
package app.audiobook.realm

import io.realm.RealmObject

open class AudiobookChapterRO : RealmObject() {

    private var primaryKey: String = ""

    var audiobookId: String = ""

    var chapterNo: Int = 0
    var imageUrl: String? = null
    var audiobookTitle: String? = null
    var chapterTitle: String? = null
    var description: String? = null
    var isSample: Boolean = false
    var isScriptUse: Boolean = false
    /**
     * Holds epoch milliseconds from the chapter's script time, or 0 when that time is null.
     */
    var scriptModifyTime: Long = 0L
    var playPosition: Long = 0L
    var playTime: Double = 0.0
    var fileSize: Long = 0L
    var displayOrder: Int = 0
    var samplePlayType: String? = null
}
