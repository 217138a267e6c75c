/*
 * Base record of one download: where the file lives, its type, progress counters, state and an
 * optional audio id, with subclasses supplying the lookup key. Identity rests on path and file
 * name: equals also checks the type, and the hash is cached lazily from path and file name only,
 * so the setters for those two clear the cache. State, sizes and audio id are plain mutable fields
 * that take no part in equality or hashing.
 */
package app.download5;

import app.download3.DownloadState;
import app.download3.DownloadType;
import app.util3.StringUtils;

public abstract class DownloadInfo2 {
    /**
     * Separator subclasses place between the parts of their composite keys.
     */
    public static final String KEY_DELIMITER = "_";

    private String path;
    private String fileName;
    private DownloadType downloadType;
    /**
     * Stays NONE until a caller records progress through the setter.
     */
    private DownloadState downloadState = DownloadState.NONE;
    private long downloadedFileSize;
    private long totalFileSize;
    private String audioId; 

    // Lazily computed from path and fileName
    private volatile int hashCode;

    public DownloadInfo2(String path, String fileName, DownloadType downloadType) {
        this.path = path;
        this.fileName = fileName;
        this.downloadType = downloadType;
    }

    /**
     * Empty path and file name make isInvalid true until both setters supply values.
     */
    public DownloadInfo2(DownloadType downloadType) {
        this.path = "";
        this.fileName = "";
        this.downloadType = downloadType;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so equals(null) returns false.
        if (obj instanceof DownloadInfo2 == false) {
            return false;
        }

        DownloadInfo2 downloadInfo = (DownloadInfo2) obj;
        return StringUtils.equals(downloadInfo.getFileName(), getFileName())
            && StringUtils.equals(downloadInfo.getPath(), getPath())
            && downloadInfo.getDownloadType() == getDownloadType();
    }

    public String getAudioId() {
        return audioId;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public DownloadType getDownloadType() {
        return downloadType;
    }

    public long getDownloadedFileSize() {
        return downloadedFileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public abstract String getKey();

    @Override
    public int hashCode() {
        // The volatile field is read once into a local so a reset between the check and the return
        // cannot hand back 0; 0 means not yet computed. Example: empty path and file name give
        // 31*17+0 = 527, then 31*527+0 = 16337.
        int result = hashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + path.hashCode();
            result = 31 * result + fileName.hashCode();
            hashCode = result;
        }
        return result;
    }

    public boolean isInvalid() {
        return StringUtils.isEmpty(path) || StringUtils.isEmpty(fileName);
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadedFileSize(long downloadedFileSize) {
        this.downloadedFileSize = downloadedFileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // Clearing forces a fresh hash with the new name; a record already stored in a hash set or
        // map under the old hash will not be found there again.
        this.hashCode = 0;
    }

    public void setPath(String path) {
        this.path = path;
        // Same reset as for the file name, since path also feeds the hash.
        this.hashCode = 0;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
            "path='" + path + '\'' +
            ", fileName='" + fileName + '\'' +
            ", downloadType=" + downloadType +
            ", downloadState=" + downloadState +
            ", downloadedFileSize=" + downloadedFileSize +
            ", totalFileSize=" + totalFileSize +
            '}';
    }
}
