/*
 * Converts AudiobookChapterRO records to and from chapter value objects. applyLocalChapterVO
 * flattens a local chapter, with its nested chapterVO, into the record. The two public readers
 * each check validity against the given Realm, take an unmanaged copy, and fill a fresh
 * AudiobookChapterVO through the private helper. The local variant also wraps the result in
 * LocalAudiobookChapterVO.
 */
package app.audiobook.realm

import app.realm.copyUnmanaged
import app.realm.isInvalid
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.applyPropsIntoVO
import io.realm.Realm

/**
 * Overwrites every listed field except the private primaryKey, which this function leaves as it
 * was.
 */
fun AudiobookChapterRO.applyLocalChapterVO(srcVO: LocalAudiobookChapterVO) {
    audiobookId = srcVO.audiobookId
    imageUrl = srcVO.chapterVO.imageUrl
    chapterNo = srcVO.chapterNo
    audiobookTitle = srcVO.chapterVO.audiobookTitle
    chapterTitle = srcVO.chapterVO.chapterTitle
    description = srcVO.chapterVO.description
    isSample = srcVO.chapterVO.isSample
    isScriptUse = srcVO.chapterVO.isScriptUse
    // A null script time is stored as 0 rather than null.
    scriptModifyTime = srcVO.chapterVO.scriptModifyTime?.millis ?: 0
    playPosition = srcVO.playPosition
    playTime = srcVO.chapterVO.playTime
    // Only the first audio file's size is kept; a null or empty list gives 0.
    fileSize = srcVO.chapterVO.audioFiles?.firstOrNull()?.fileSize ?: 0
    displayOrder = srcVO.chapterVO.displayOrder
    samplePlayType = srcVO.chapterVO.samplePlayType
}

/**
 * Does no validity check of its own, so callers must run isInvalid first.
 */
private fun Realm.toChapterVO(srcRO: AudiobookChapterRO): AudiobookChapterVO {
    val chapter = copyUnmanaged(srcRO)
    val vo = AudiobookChapterVO()
    vo.applyPropsIntoVO(chapter!!)
    return vo
}

fun AudiobookChapterRO.toChapterVOIfValid(realm: Realm): AudiobookChapterVO? {
    return if (realm.isInvalid(this)) {
        null
    } else {
        realm.toChapterVO(this)
    }
}

fun AudiobookChapterRO.toLocalChapterVOIfValid(realm: Realm): LocalAudiobookChapterVO? {
    if (realm.isInvalid(this)) {
        return null
    } else {
        val chapter = realm.copyUnmanaged(this)!!
        // Runs on the unmanaged copy, and a null from that call makes this function return null
        // too.
        val chapterVO = chapter.toChapterVOIfValid(realm) ?: return null
        return LocalAudiobookChapterVO(chapterVO).apply {
            // Sets the description again after wrapping, taking the value from the copied record.
            this.chapterVO.description = chapter.description
        }
    }
}
