/*
 * Copies chapter properties from two kinds of stored objects into an existing AudiobookChapterVO,
 * overwriting fields in place. Fields a function does not assign keep whatever value the VO
 * already had, such as audioId, audioStatusCd, audiobookTotalPlayTime and audioFiles in both
 * cases.
 */
package com.naver.naveraudio.legacy.vo

import app.audiobook.realm.AudiobookChapterRO
import app.audiobook.realm.ChapterSnapshotRO

import org.joda.time.DateTime

fun AudiobookChapterVO.applyPropsIntoVO(srcRO: AudiobookChapterRO) {
    this.audiobookId = srcRO.audiobookId
    this.imageUrl = srcRO.imageUrl
    this.chapterNo = srcRO.chapterNo
    this.chapterTitle = srcRO.chapterTitle
    this.audiobookTitle = srcRO.audiobookTitle
    this.description = srcRO.description
    this.isScriptUse = srcRO.isScriptUse
    // Builds a new DateTime from the stored value rather than keeping a null, so this field is
    // always non-null after the copy.
    this.scriptModifyTime = DateTime(srcRO.scriptModifyTime)
    this.isSample = srcRO.isSample
    this.playTime = srcRO.playTime
    this.fileSize = srcRO.fileSize
    this.displayOrder = srcRO.displayOrder
    this.samplePlayType = srcRO.samplePlayType
}

/**
 * Unlike the other overload, this one leaves isScriptUse and scriptModifyTime untouched, since the
 * snapshot source is not read for them.
 */
fun AudiobookChapterVO.applyPropsIntoVO(srcRO: ChapterSnapshotRO) {
    this.audiobookId = srcRO.audiobookId
    this.imageUrl = srcRO.imageUrl
    this.chapterNo = srcRO.chapterNo
    this.chapterTitle = srcRO.chapterTitle
    this.audiobookTitle = srcRO.audiobookTitle
    this.description = srcRO.description
    this.isSample = srcRO.isSample
    this.playTime = srcRO.playTime
    this.fileSize = srcRO.fileSize
    this.displayOrder = srcRO.displayOrder
    this.samplePlayType = srcRO.samplePlayType
}
