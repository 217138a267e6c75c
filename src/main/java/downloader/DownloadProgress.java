package downloader;

/**
 * Bytes written so far out of the expected total.
 */
public class DownloadProgress {
    private final long downloadedBytes;
    private final long totalBytes;

    public DownloadProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
