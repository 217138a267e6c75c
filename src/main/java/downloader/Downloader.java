package downloader;

import androidx.annotation.NonNull;

/**
 * One blocking download, run off the main thread, that can be cancelled from another thread.
 */
public interface Downloader {

    @NonNull
    DownloadResult download(ProgressListener listener);

    void cancel();

    interface ProgressListener {
        void onProgress(DownloadProgress progress);
    }
}
