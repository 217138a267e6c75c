/*
 * Describes one downloadable chapter of a DRM-protected audiobook, with its ids, source and
 * license URLs, cookie, titles, expected size, user and thumbnail. The key, equality and hash all
 * come from audiobookId and chapterNo, so two records for the same chapter match in any keyed
 * collection. isInvalid rejects a record whose audiobookId is blank.
 */
package com.naver.naveraudio.network.download.info

import app.download5.DownloadInfo2 as DownloadInfo
import app.download3.DownloadType
import org.parceler.Parcel

@Parcel
class DrmAudiobookDownloadInfo(downloadType: DownloadType) : DownloadInfo(downloadType) {

    companion object {
        /**
         * For example, id "abc" with chapter 3 gives the key "abc_3".
         */
        fun buildKey(audiobookId: String, chapterNo: Int) = "${audiobookId}_$chapterNo"
    }

    var audiobookId = ""
    var chapterNo = 0
    var downloadContentKey: String? = ""
    var drmContentId: String? = ""
    var drmSourceUrl: String? = ""
    var cookie: String? = null
    var drmLicenseUrl: String? = ""
    var audiobookTitle: String = ""
    var chapterTitle: String = ""
    var targetFileSize = 0L
    var userId: String? = null
    var thumbnailUrl: String? = null

    override fun isInvalid(): Boolean {
        return audiobookId.isBlank()
    }

    override fun getKey() = buildKey(audiobookId, chapterNo)

    override fun equals(other: Any?): Boolean {
        if (other is DrmAudiobookDownloadInfo) {
            // The base class's equality must also hold; hashCode uses only these two fields, so
            // equal records still hash alike.
            return super.equals(other) && (other.audiobookId == audiobookId && other.chapterNo == chapterNo)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + audiobookId.hashCode()
        result = 31 * result + chapterNo
        return result
    }
}
