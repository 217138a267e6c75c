/*
 * Lists download states, each paired with an integer dbCode, and offers checks on them. The
 * instance methods test a known state, while the companion's static checks accept null, which
 * matches no state.
 */
package app.download3

enum class DownloadState(val dbCode: Int) {
    NONE(0),
    DOWNLOADING(1),
    CANCELED(2),
    COMPLETED(3),
    WAITING(4),
    ERROR(5),
    NOT_ENOUGH_STORAGE(6),
    DOWNLOAD_READY(7);

    fun isCompletedState() = this == COMPLETED

    fun isWaitingState() = this == WAITING

    /**
     * DOWNLOAD_READY counts as active alongside DOWNLOADING. isDownloadingOrReady gives the same
     * answer for any non-null state.
     */
    fun isActiveState() = this == DOWNLOAD_READY || this == DOWNLOADING

    companion object DownloadStateChecks {

        @JvmStatic
        fun isCanceled(downloadState:DownloadState?) : Boolean {
            return downloadState == CANCELED
        }

        @JvmStatic
        fun isCompleted(downloadState:DownloadState?) : Boolean {
            return downloadState == COMPLETED
        }

        @JvmStatic
        fun isWaiting(downloadState:DownloadState?) : Boolean {
            return downloadState == WAITING
        }

        @JvmStatic
        fun isDownloadingOrReady(downloadState:DownloadState?) : Boolean {
            return downloadState == DOWNLOAD_READY || downloadState == DOWNLOADING
        }

        @JvmStatic
        fun isError(downloadState:DownloadState?) : Boolean {
            return downloadState == ERROR
        }

        @JvmStatic
        fun isNotEnoughStorage(downloadState:DownloadState?) : Boolean {
            return downloadState == NOT_ENOUGH_STORAGE
        }
    }
}
