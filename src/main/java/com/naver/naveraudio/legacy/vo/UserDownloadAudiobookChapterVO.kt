/*
 * Describes one downloaded audiobook chapter with its DRM and download identifiers plus mutable
 * size and state fields, and can be built from a DownloadInfoRO record.
 */
package com.naver.naveraudio.legacy.vo

import app.download3.DownloadState
import app.realm.model.DownloadInfoRO

data class UserDownloadAudiobookChapterVO(
    val chapterKey: String,
    override val audiobookId: String,
    override val chapterNo: Int,
    val downloadContentType: Int?,
    val downloadContentKey: String?,
    val drmContentId: String?,
    val drmSourceUrl: String?,
    val drmLicenseUrl: String?,
    var downloadedFileSize: Long = 0,
    var fileSize: Long = 0,
    var downloadStateOridinal: Int = DownloadState.NONE.dbCode,
    val downloadTimestamp: Long = 0,
    val expireTimeStamp: Long = 0
): AudiobookChapterIdProvider {

    /**
     * Passes each DownloadInfoRO getter positionally to the primary constructor in declaration
     * order; a null episode id or file path becomes an empty string.
     */
    constructor(downloadRO: DownloadInfoRO) : this(
        downloadRO.getEpisodeId().orEmpty(),
        downloadRO.getFilePath().orEmpty(),
        downloadRO.getProgress(),
        downloadRO.getDownloadType(),
        downloadRO.getLicenseUrl(),
        downloadRO.getCookie(),
        downloadRO.getContentId(),
        downloadRO.getSourceUrl(),
        downloadRO.getFileSize(),
        downloadRO.getDownloadedSize(),
        downloadRO.getDownloadState(),
        downloadRO.getExpiryTime(),
        downloadRO.getEndTime()
    )

    /**
     * Indexes DownloadState.values() with the stored int on every read, so an out-of-range value
     * throws.
     */
    val downloadState
        get() = DownloadState.values()[downloadStateOridinal]

    override val groupId: String
        get() = audiobookId

    /**
     * Chapter number as a decimal string, e.g. chapter 12 gives "12".
     */
    override val memberId: String
        get() = chapterNo.toString()
}
