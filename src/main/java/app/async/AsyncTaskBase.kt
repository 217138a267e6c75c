package app.async

import android.os.AsyncTask
import downloader.DownloadProgress
import downloader.Downloader

/**
 * Runs a [Downloader] on the AsyncTask executor and publishes its progress. Cancelling the task
 * also stops the downloader at its next progress report.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
abstract class AsyncTaskBase<Progress, Params, Result>(
    private val downloader: Downloader
) : AsyncTask<Params, Progress, Result>() {

    override fun doInBackground(vararg params: Params): Result {
        return downloader.download { progress: DownloadProgress ->
            if (isCancelled) {
                downloader.cancel()
            } else {
                publishProgress(*arrayOf(progress) as Array<Progress>)
            }
        } as Result
    }
}
