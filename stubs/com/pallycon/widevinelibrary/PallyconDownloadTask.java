// Stand-in: the DRM SDK's content download task; the SDK is served nowhere. Its server refuses
// every download: the task reports a download error and never stores content.
package com.pallycon.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

public class PallyconDownloadTask extends AsyncTask<Object, Void, PallyconDownloadException> {

    public interface PallyconDownloadEventListener {
        void onPreExecute();

        void onProgressUpdate(String fileName, long downloadedSize, long totalSize, int percent, int totalCount, int currentCount);

        void onProgressUpdate(String currentFileName, int count, int countCurrent, int percent);

        void onPostExecute();

        void onCancelled();

        void onNetworkError(NetworkConnectedException e);

        void onPallyconDownloadError(PallyconDownloadException e);
    }

    public interface PallyconDownloadCallback {
    }

    public interface PallyconDownloadFinishCallback {
        void onDownloadFinish();
    }

    private final PallyconDownloadEventListener eventListener;

    public PallyconDownloadTask(Context context, Uri contentUri, String contentKey, PallyconDownloadEventListener eventListener,
                                Handler handler, PallyconDownloadCallback callback) throws PallyconDownloadException {
        this(context, contentUri, contentKey, eventListener, handler, callback, null);
    }

    public PallyconDownloadTask(Context context, Uri contentUri, String contentKey, PallyconDownloadEventListener eventListener,
                                Handler handler, PallyconDownloadCallback callback, PallyconDownloadFinishCallback finishCallback) throws PallyconDownloadException {
        this.eventListener = eventListener;
    }

    public boolean isDownloadCompleted() {
        return false;
    }

    public void removeDownloadContent() {
    }

    /**
     * Null: no content is ever downloaded.
     */
    public Uri getLocalUri(Uri contentUri, String contentKey) throws PallyconDownloadException {
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (eventListener != null) {
            eventListener.onPreExecute();
        }
    }

    @Override
    protected PallyconDownloadException doInBackground(Object... params) {
        // Ignores params and makes no network request: every run ends in the refused error, so the
        // listener's onProgressUpdate and onPostExecute are never called, where the SDK's task
        // downloads the content and reports progress.
        return new PallyconDownloadException(PallyconWVMSDK.REFUSED);
    }

    @Override
    protected void onPostExecute(PallyconDownloadException error) {
        if (eventListener != null) {
            eventListener.onPallyconDownloadError(error);
        }
    }

    @Override
    protected void onCancelled() {
        if (eventListener != null) {
            eventListener.onCancelled();
        }
    }
}
