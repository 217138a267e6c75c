/*
 * Holds one manager per download type in a single enum instance, so every caller asking for the
 * same type shares one queue. Episodes and BGM episodes get separate AsyncTaskDownloadManager
 * instances, so their queues never mix. Any type not listed in getManagerFor falls through to
 * defaultDownloadManager.
 */
package app.download6

import androidx.annotation.NonNull
import app.download3.DownloadType

enum class DownloadManagers {

    INSTANCE;

    private val episodeDownloadManager = AsyncTaskDownloadManager()
    private val nonDrmAudiobookDownloadManager = DownloadTaskManager2()
    private val drmAudiobookDownloadManager = DrmAudiobookDownloadManager()
    private val bgmEpisodeDownloadManager = AsyncTaskDownloadManager()
    private val defaultDownloadManager = DownloadTaskManager2()
    private val imageDownloadManager = DownloadTaskManager2()

    @NonNull
    fun getManagerFor(downloadType: DownloadType): DownloadTaskManager<*> {
        return when (downloadType) {
            DownloadType.EPISODE -> episodeDownloadManager
            DownloadType.NON_DRM_AUDIOBOOK -> nonDrmAudiobookDownloadManager
            DownloadType.DRM_AUDIOBOOK -> drmAudiobookDownloadManager
            DownloadType.IMAGE -> imageDownloadManager
            DownloadType.BGM_EPISODE -> bgmEpisodeDownloadManager
            else -> defaultDownloadManager
        }
    }
}
