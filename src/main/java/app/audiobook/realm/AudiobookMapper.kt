/*
 * Maps between the AudiobookRO record and AudiobookVO in both directions. Writing into the record
 * copies display fields only. Reading out first checks validity against the given Realm, then
 * builds the VO from a copy.
 */
package app.audiobook.realm

import app.realm.copyUnmanaged
import app.realm.isInvalid
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.applyPropsIntoVO
import io.realm.Realm

/**
 * Copies seven display fields. audiobookId and chapterCount are left unchanged, so the record
 * keeps its identity.
 */
fun AudiobookRO.applyAudiobookVO(srcVO: AudiobookVO) {
    imageUrl = srcVO.imageUrl
    audiobookTitle = srcVO.audiobookTitle
    author = srcVO.author
    narrator = srcVO.narrator
    publisher = srcVO.publisher
    description = srcVO.description
    totalPlayTime = srcVO.totalPlayTime
}

fun AudiobookRO.toAudiobookVO(realm: Realm): AudiobookVO? {
    // An invalid record yields null instead of being read.
    if (realm.isInvalid(this)) {
        return null
    } else {
        // The VO is filled from this copy; the !! throws if the copy is null.
        val audiobook = realm.copyUnmanaged(this)
        return AudiobookVO().applyPropsIntoVO(audiobook!!)
    }
}
