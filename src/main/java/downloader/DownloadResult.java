/*
 * Immutable outcome of one download, as returned by Downloader.download: a status, the written
 * file when there is one, and an optional message. The two-argument constructor leaves the message
 * null. Nothing here ties the file or the message to a status, so callers check getStatus before
 * relying on either.
 */
package downloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * How a download ended, the file it wrote (if any) and an error message.
 */
public class DownloadResult {

    public enum ResultStatus {
        SUCCESS, CANCELED, ERROR
    }

    private final ResultStatus status;
    @Nullable
    private final File file;
    @Nullable
    private final String message;

    public DownloadResult(@NonNull ResultStatus status, @Nullable File file) {
        this(status, file, null);
    }

    public DownloadResult(@NonNull ResultStatus status, @Nullable File file, @Nullable String message) {
        this.status = status;
        this.file = file;
        this.message = message;
    }

    @NonNull
    public ResultStatus getStatus() {
        return status;
    }

    @Nullable
    public File getFile() {
        return file;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        // A null file or message prints as "null".
        return "DownloadResult(status=" + status + ", file=" + file + ", message=" + message + ")";
    }
}
