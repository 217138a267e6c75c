/*
 * Resolves a content key to a URL and streams that URL into a file. download() blocks on
 * DownloadTokenFetcher to get the URL. downloadToFile then opens an HTTP GET and checks free space
 * on the data partition against the reported length. It copies the body in 4096-byte chunks,
 * reports progress, and returns a DownloadResult of SUCCESS, CANCELED or ERROR. cancel() may be
 * called from another thread, and the copy loop sees the flag after its next read.
 */
package app.download2;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.annotation.NonNull;

import com.naver.naveraudio.MainApplication;

import app.util2.DeviceIdUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import playback.log.Logger2;

import downloader.DownloadProgress;
import downloader.DownloadResult;
import downloader.Downloader;

public class FileDownloader implements Downloader {

    private final String contentKey;
    private final String destinationDir;
    private final String fileName;
    /**
     * Volatile so a cancel() from another thread is seen by the copy loop; nothing in this class
     * resets it.
     */
    private volatile boolean cancelled = false;

    public FileDownloader(@NonNull String contentKey, @NonNull String destinationDir, @NonNull String fileName) {
        this.contentKey = contentKey;
        this.destinationDir = destinationDir;
        this.fileName = fileName;
    }

    /**
     * Free bytes on the data partition: block size times available blocks, e.g. 4096 × 250000 =
     * 1,024,000,000.
     */
    private long availableStorageBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    @NonNull
    private DownloadResult downloadToFile(ProgressListener progressListener, String url) {
        int bufferSize = 4096;
        File file = null;
        FileOutputStream out = null;
        BufferedInputStream in = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            HttpURLConnection coon = (HttpURLConnection) new URL(url).openConnection();
            coon.setRequestMethod("GET");

            File dir = new File(destinationDir);
            dir.mkdirs();
            file = new File(dir.getPath() + '/' + fileName);
            file.createNewFile();
            // getContentLength returns -1 when the server sends no length, which lets the space
            // check pass and turns off progress reports.
            long fileSize = coon.getContentLength();

            if (availableStorageBytes() < fileSize) {
                return new DownloadResult(DownloadResult.ResultStatus.ERROR, file, "available storage size is less than file size");
            }
            out = new FileOutputStream(file.getPath());
            in = new BufferedInputStream(coon.getInputStream());

            bufferedOutputStream = new BufferedOutputStream(out, bufferSize);

            byte[] buff = new byte[bufferSize];
            int bytesRead = -1;
            long trackingSize = 0;
            // read returns -1 only at end of stream, which ends the loop; a 0-byte read keeps
            // looping.
            while ((bytesRead = in.read(buff, 0, buff.length)) >= 0) {
                // Checked after each read and before its bytes are written, so a cancelled
                // download keeps what was written so far and returns CANCELED with that file.
                if (cancelled) {
                    return new DownloadResult(DownloadResult.ResultStatus.CANCELED, file);
                }

                bufferedOutputStream.write(buff, 0, bytesRead);

                trackingSize = trackingSize + bytesRead;
                // report progress roughly every tenth of the file; skipped when the length is unknown or tiny
                if (fileSize / 10 > 0 && (trackingSize % (fileSize / 10)) <= buff.length) {
                    progressListener.onProgress(new DownloadProgress(trackingSize, fileSize));
                    String progressResult = String.valueOf(trackingSize);
                    Logger2.debug("downloadedSize", progressResult);
                }
            }
            // Reached only at end of stream; closing the buffered stream in finally flushes its
            // last bytes.
            return new DownloadResult(DownloadResult.ResultStatus.SUCCESS, file);

        } catch (Exception e) {
            Logger2.error("downloadError", e.getMessage());
            return new DownloadResult(DownloadResult.ResultStatus.ERROR, null, e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
                if (out != null) out.close();
            } catch (Throwable t) {
                Logger2.error("downloadError", t.getMessage());
            }
        }
    }

    @Override
    @NonNull
    public DownloadResult download(ProgressListener listener) {
        // Download url generation (blocking)
        String downloadKey = contentKey;
        // contentKey is passed as both the download key and the cid. blockingGet waits on the
        // calling thread, and the file copy that follows also runs on that thread.
        try {
            DownloadSource response = new DownloadTokenFetcher().requestDownloadSource(downloadKey, downloadKey, "CHANNEL", "audioclip", "DOWNLOAD", DeviceIdUtils.getDeviceId(MainApplication.getInstance())).blockingGet();
            return downloadToFile(listener, response.getUrl());
        } catch (Exception e) {
            // Token failures are returned, not thrown, with the full stack trace as the message.
            return new DownloadResult(DownloadResult.ResultStatus.ERROR, null, Log.getStackTraceString(e));
        }
    }

    /**
     * Only sets the flag; the copy loop stops at its next read.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }

}
