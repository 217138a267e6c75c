/*
 * Holds one downloaded chapter's data, built only through Factory.fromRealmObject from a stored
 * DownloadInfoRO; only the two size fields can change afterwards.
 */
package audiobook.download

import app.download3.DownloadState
import app.realm.model.DownloadInfoRO

class DownloadChapter private constructor(
        val chapterKey: String,
        val audiobookId: String,
        val chapterNo :Int,
        val downloadContentKey: String,
        val drmContentId: String,
        val drmSourceUrl: String,
        val drmLicenseUrl: String,
        var downloadedFileSize: Long,
        var totalFileSize: Long,
        val downloadTimestamp: Long,
        val downloadState: DownloadState,
        val expireTimeStamp: Long
) {

    companion object Factory {

        fun fromRealmObject(ro: DownloadInfoRO): DownloadChapter {

            // Arguments go in by position, so episode id becomes chapterKey, file path
            // audiobookId, progress chapterNo, license URL downloadContentKey, and so on in
            // constructor order; null strings become empty, and a stored ordinal outside
            // DownloadState's range throws ArrayIndexOutOfBoundsException.
            return DownloadChapter(
                    ro.getEpisodeId().orEmpty(),
                    ro.getFilePath().orEmpty(),
                    ro.getProgress(),
                    ro.getLicenseUrl().orEmpty(),
                    ro.getCookie().orEmpty(),
                    ro.getContentId().orEmpty(),
                    ro.getSourceUrl().orEmpty(),
                    ro.getFileSize(),
                    ro.getDownloadedSize(),
                    ro.getExpiryTime(),
                    // The stored value is the ordinal of the download state
                    DownloadState.values()[ro.getErrorCode()],
                    ro.getEndTime()
            )
        }
    }
}
