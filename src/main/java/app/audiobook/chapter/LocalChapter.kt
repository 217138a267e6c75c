/*
 * Extension functions on the local chapter record that overwrite its download fields from another
 * local record or from a user download record, and derive its status from those fields. Completion
 * depends on the download state and, for content type 1, also on the key, url, content id and file
 * size. Playability further requires the expire time check in isReleased to hold. Every copy
 * helper mutates the receiver in place.
 */
package app.audiobook.chapter

import app.download3.DownloadState
import app.util3.StringUtils
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO

/**
 * Overwrites all twelve shown fields; downloadEnabled, useSample and chapterVO are copied only
 * here, never by the two helpers that take a download record.
 */
fun LocalAudiobookChapterVO.copyChapter(srcVO: LocalAudiobookChapterVO) {
    this.downloadContentType = srcVO.downloadContentType
    this.downloadContentKey = srcVO.downloadContentKey
    this.downloadUrl = srcVO.downloadUrl
    this.drmContentId = srcVO.drmContentId
    this.drmLicenseUrl = srcVO.drmLicenseUrl
    this.downloadEnabled = srcVO.downloadEnabled
    this.downloadState = srcVO.downloadState
    this.downloadedFileSize = srcVO.downloadedFileSize
    this.downloadTimestamp = srcVO.downloadTimestamp
    this.downloadExpireTimeStamp = srcVO.downloadExpireTimeStamp
    this.useSample = srcVO.useSample
    this.chapterVO = srcVO.chapterVO
}

/**
 * Maps the download record onto this chapter, with drmSourceUrl going to downloadUrl and
 * expireTimeStamp to downloadExpireTimeStamp; it returns nothing, unlike applyDownloadInfo.
 */
fun LocalAudiobookChapterVO.copyDownloadInfo(srcVO: UserDownloadAudiobookChapterVO) {
    this.downloadContentType = srcVO.downloadContentType
    this.downloadContentKey = srcVO.downloadContentKey
    this.downloadUrl = srcVO.drmSourceUrl
    this.drmContentId = srcVO.drmContentId
    this.drmLicenseUrl = srcVO.drmLicenseUrl
    this.downloadState = srcVO.downloadState
    this.downloadedFileSize = srcVO.downloadedFileSize
    this.downloadTimestamp = srcVO.downloadTimestamp
    this.downloadExpireTimeStamp = srcVO.expireTimeStamp
    this.downloadTimestamp = srcVO.downloadTimestamp
    this.downloadExpireTimeStamp = srcVO.expireTimeStamp
}

/**
 * Public entry to the private check below.
 */
fun LocalAudiobookChapterVO.isCompleted(): Boolean {
    return this.isCompletedChapter()
}

// DRM content (type 1) also needs its key, source url, content id and a non-empty file
private fun LocalAudiobookChapterVO.isCompletedChapter(): Boolean {
    // A null or any non-1 type needs only the COMPLETED state, so type 2 with an empty key and
    // zero file size still counts as completed.
    return if (this.downloadContentType == null || this.downloadContentType != 1) {
        this.downloadState == DownloadState.COMPLETED
    } else StringUtils.isNotEmpty(this.downloadContentKey)
            && StringUtils.isNotEmpty(this.downloadUrl)
            && StringUtils.isNotEmpty(this.drmContentId)
            && this.downloadedFileSize > 0
            && this.downloadState == DownloadState.COMPLETED
}

/**
 * Because isReleased requires type 1, a chapter of any other type always returns false here; a
 * type 1 chapter with expire time 1000 passes once the clock reaches 1000.
 */
fun LocalAudiobookChapterVO.isPlayable(): Boolean {
    return this.isCompletedChapter() && this.isReleased()
}

// true for DRM content whose expire time has already passed
fun LocalAudiobookChapterVO.isReleased(): Boolean {
    // An expire time equal to the current time already counts as released.
    return this.downloadContentType != null && this.downloadContentType == 1 && this.downloadExpireTimeStamp <= System.currentTimeMillis()
}

/**
 * Sets the same nine fields as copyDownloadInfo but returns the receiver so the call can be
 * chained or used as an expression.
 */
fun LocalAudiobookChapterVO.applyDownloadInfo(downloadInfoVO: UserDownloadAudiobookChapterVO): LocalAudiobookChapterVO {
    this.downloadContentType = downloadInfoVO.downloadContentType
    this.downloadContentKey = downloadInfoVO.downloadContentKey
    this.downloadUrl = downloadInfoVO.drmSourceUrl
    this.drmContentId = downloadInfoVO.drmContentId
    this.drmLicenseUrl = downloadInfoVO.drmLicenseUrl
    this.downloadState = downloadInfoVO.downloadState
    this.downloadedFileSize = downloadInfoVO.downloadedFileSize
    this.downloadTimestamp = downloadInfoVO.downloadTimestamp
    this.downloadExpireTimeStamp = downloadInfoVO.expireTimeStamp
    return this
}
