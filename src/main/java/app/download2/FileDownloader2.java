/*
 * Streams a file over HTTP into a temporary file next to the target, resuming from bytes already
 * on disk with a Range request, then renames it to the final name. download() does all the work on
 * the calling thread and returns the final state, updating the item and passing it to the listener
 * at each progress step. The byte count, open streams and state are instance fields, so one
 * instance serves one download.
 */
package app.download2;

import android.util.Log;

import androidx.annotation.NonNull;

import app.download3.DownloadState;
import app.download4.DownloadCallback;
import app.download5.DownloadInfo2;
import app.download5.KeyedDownloadInfo;
import playback.log.Logger2;
import app.monitor.NeloLogger;
import app.util2.DeviceUtils;
import app.util3.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader2 {
    private static final String TAG = FileDownloader2.class.getSimpleName();

    private final DownloadCallback listener;
    private final DownloadInfo2 item;
    private final String url;
    private final String path;
    private final String fileName;

    private long downloadedBytes = 0;

    private BufferedInputStream input;
    private BufferedOutputStream output;
    private FileOutputStream fileOutput;

    private DownloadState state = DownloadState.WAITING;

    public FileDownloader2(KeyedDownloadInfo item, DownloadCallback listener) {
        this.item = item;
        this.listener = listener;
        // The download URL is taken from the item's group key.
        this.url = item.getGroupKey();
        this.path = item.getPath();
        this.fileName = item.getFileName();
    }

    private String tempName(String fileName) {
        return fileName + ".tmp";
    }

    @NonNull
    private String tempPath(String path, String fileName) {
        return path + tempName(fileName);
    }

    /**
     * Exact equality: true only when the bytes counted so far equal the expected total.
     */
    private boolean isSizeReached(long totalSize) {
        return downloadedBytes == totalSize;
    }

    /**
     * True once more than one second has passed since the last report; exactly 1000 ms does not
     * count.
     */
    private boolean isProgressDue(long lastNotifTime) {
        long passedTime = System.currentTimeMillis() - lastNotifTime;
        double passedSecond = passedTime / 1000.0;
        return passedSecond > 1;
    }

    private void notifyProgress(long totalSize, long downloadedBytes, DownloadState state) {
        // Once the state field is CANCELED it overrides the passed state.
        if(this.state == DownloadState.CANCELED){
            item.setDownloadState(DownloadState.CANCELED);
        }else{
            item.setDownloadState(state);
        }

        item.setDownloadedFileSize(downloadedBytes);
        item.setTotalFileSize(totalSize);

        listener.onStateChanged(item);
    }

    public DownloadState download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");

            FileUtils.ensureDirectory(path);

            // resume from an existing partial file
            File tempFile = new File(tempPath(path, fileName));
            // A leftover temp file sets the starting offset: 5000 bytes on disk sends
            // "bytes=5000-".
            if (tempFile.exists()) {
                downloadedBytes = tempFile.length();
                connection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
            } else {
                // With no temp file the request starts at downloadedBytes, normally 0, which asks
                // for the whole file.
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            connection.setDoInput(true);

            input = new BufferedInputStream(connection.getInputStream());

            // A server that ignores the range answers with the whole body instead of 206 Partial
            // Content, so the offset is dropped and the temp file is rewritten from the start.
            if (downloadedBytes > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedBytes = 0;
            }
            long currTempSize = downloadedBytes;
            // The total is the bytes kept on disk plus what the server still sends, e.g. 5000 + 3000 =
            // 8000.
            long totalFileSize = currTempSize + connection.getContentLength();
            // Nothing left to fetch, e.g. 8000 bytes on disk and a content length of 0, so the
            // temp file is renamed straight to the final name.
            if (isSizeReached(totalFileSize)) {
                if (!tempFile.renameTo(new File(path + fileName))) {
                    return DownloadState.ERROR;
                }
                return DownloadState.COMPLETED;
            }

            // Free storage is compared with the full file size, not only the bytes still to come.
            if (DeviceUtils.getAvailableStorageBytes() < totalFileSize) {
                return DownloadState.NOT_ENOUGH_STORAGE;
            }

            notifyProgress(totalFileSize, downloadedBytes, DownloadState.DOWNLOAD_READY);

            // Resuming appends to the temp file; a fresh start truncates it.
            if (downloadedBytes == 0) {
                fileOutput = new FileOutputStream(tempPath(path, fileName));
            } else {
                fileOutput = new FileOutputStream(tempPath(path, fileName), true);
            }

            output = new BufferedOutputStream(fileOutput, 1024);
            byte[] data = new byte[1024];

            state = DownloadState.DOWNLOADING;
            notifyProgress(totalFileSize, downloadedBytes, state);
            long lastNotifTime = System.currentTimeMillis();
            int counter = 0;
            int readCount;
            // Reads up to 1024 bytes at a time until end of stream or until isRunning() turns
            // false.
            while (isRunning() && ((readCount = input.read(data, 0, 1024)) >= 0)) {
                output.write(data, 0, readCount);
                downloadedBytes += readCount;

                // The clock is read only every 100th chunk, at most about 100 KB apart, and a
                // report goes out only if a second has passed, so the listener hears at most about
                // once a second.
                if(counter%100 == 0) {
                    if (isProgressDue(lastNotifTime)) {
                        notifyProgress(totalFileSize, downloadedBytes, DownloadState.DOWNLOADING);
                        lastNotifTime = System.currentTimeMillis();
                    }
                }

                counter++;
            }
            // After the loop one more report carries the final byte count, as CANCELED or as
            // DOWNLOADING.
            if(isCanceled())  {
                    notifyProgress(totalFileSize, downloadedBytes, DownloadState.CANCELED);
                    return DownloadState.CANCELED;
            }
            else
                notifyProgress(totalFileSize, downloadedBytes, DownloadState.DOWNLOADING);

            if (tempFile.exists() && !tempFile.renameTo(new File(path + fileName))) {
                return DownloadState.ERROR;
            } else {
                state = DownloadState.COMPLETED;
            }
        } catch (Exception e) {
            // Any exception, from connecting to writing, ends as ERROR, and the temp file is left
            // on disk where a later call resumes from it.
            state = DownloadState.ERROR;
            Logger2.e(e);
            NeloLogger.INSTANCE.logWarning(TAG, Log.getStackTraceString(e));
        } finally {
            // The finally block runs on every exit, including the early returns above. A close
            // failure sets state to ERROR, which only changes the result returned at the end of
            // the method.
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }

                if (fileOutput != null) {
                    fileOutput.close();
                }
            } catch (Throwable e) {
                Logger2.e(e);
                state = DownloadState.ERROR;
            }
        }

        return state;
    }

    public boolean isCanceled() {
        return state == DownloadState.CANCELED;
    }

    public boolean isRunning() {
        return DownloadState.isDownloadingOrReady(state);
    }
}
