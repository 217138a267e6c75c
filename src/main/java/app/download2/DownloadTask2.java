/*
 * Runs one file download off the main thread through FileDownloader2 and reports each state change
 * of the shared item to the listener. It reports WAITING when built, DOWNLOADING when work starts,
 * then the worker's result, or CANCELED if the task is cancelled.
 */
package app.download2;

import android.os.AsyncTask;

import app.download3.DownloadState;
import app.download4.DownloadCallback;
import app.download5.DownloadInfo2;
import app.download5.KeyedDownloadInfo;

public class DownloadTask2 extends AsyncTask<Void, Void, DownloadState> {
    private final DownloadInfo2 item;
    private final FileDownloader2 worker;
    private final DownloadCallback listener;


    public DownloadTask2(KeyedDownloadInfo item, DownloadCallback listener) {
        this.item = item;
        this.listener = listener;
        worker = new FileDownloader2(item, listener);

        // WAITING is already reported when the task is constructed, before execute is called.
        item.setDownloadState(DownloadState.WAITING);
        listener.onStateChanged(item);
    }

    public DownloadInfo2 getItem() {
        return item;
    }

    private void markCanceled() {
        item.setDownloadState(DownloadState.CANCELED);
        listener.onStateChanged(item);
    }

    @Override
    protected DownloadState doInBackground(Void... voids) {

        // This call reaches the listener on the background thread, unlike the calls in onCancelled
        // and onPostExecute.
        item.setDownloadState(DownloadState.DOWNLOADING);
        listener.onStateChanged(item);

        // The returned state reaches onPostExecute, or onCancelled instead if the task was
        // cancelled.
        return worker.download();
    }

    @Override
    protected void onCancelled(DownloadState downloadState) {    //기본적으로 UI Thread에서 수행됨
        markCanceled();
        super.onCancelled(downloadState);
    }

    @Override
    protected void onPostExecute(DownloadState downloadState) {   // post 호출 시 UIThread에서 수행됨
        // The result is not reported when the worker's own state is CANCELED.
        if(!worker.isCanceled()) {
            item.setDownloadState(downloadState);
            listener.onStateChanged(item);
        }
    }
}
