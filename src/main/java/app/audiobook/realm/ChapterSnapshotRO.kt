/*
 * Realm record holding the same chapter fields as AudiobookChapterRO minus playPosition, so it
 * describes a chapter without any playback state.
 */
package app.audiobook.realm

import io.realm.RealmObject

open class ChapterSnapshotRO : RealmObject() {

    private var primaryKey: String = ""

    var audiobookId: String = ""

    var chapterNo: Int = 0
    var imageUrl: String? = null
    var audiobookTitle: String? = null
    var chapterTitle: String? = null
    var description: String? = null
    var isSample: Boolean = false
    var isScriptUse: Boolean = false
    var scriptModifyTime: Long = 0L
    var playTime: Double = 0.0
    var fileSize: Long = 0L
    var displayOrder: Int = 0
    var samplePlayType: String? = null
}
