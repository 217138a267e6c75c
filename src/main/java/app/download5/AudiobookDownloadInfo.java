/*
 * Download record for one audiobook chapter, carrying book and chapter identity, titles and a
 * thumbnail address on top of the group key, path, file name and type held by its parents.
 * Equality and validity come unchanged from KeyedDownloadInfo, so two records sharing group key,
 * path, file name and type compare equal whatever their chapter number or titles.
 */
package app.download5;

import androidx.annotation.NonNull;

import app.download3.DownloadType;

public class AudiobookDownloadInfo extends KeyedDownloadInfo {
    private final String audiobookKey;
    private final String audiobookId;
    private final int chapterNo;
    private final String audiobookTitle;
    private final String chapterTitle;
    private final String thumbnailUrl;

    public AudiobookDownloadInfo(
        @NonNull String audiobookKey,
        @NonNull String audiobookId,
        int chapterNo,
        @NonNull String audiobookTitle,
        @NonNull String chapterTitle,
        @NonNull String thumbnailUrl,
        @NonNull String groupKey,
        @NonNull String path,
        @NonNull String fileName,
        @NonNull DownloadType downloadType
    ) {
        // The group key still feeds equality and validity even though it no longer forms the
        // lookup key.
        super(groupKey, path, fileName, downloadType);
        this.audiobookKey = audiobookKey;
        this.audiobookId = audiobookId;
        this.chapterNo = chapterNo;
        this.audiobookTitle = audiobookTitle;
        this.chapterTitle = chapterTitle;
        this.thumbnailUrl = thumbnailUrl;
    }

    @NonNull
    public String getAudiobookKey() {
        return audiobookKey;
    }

    @NonNull
    public String getAudiobookId() {
        return audiobookId;
    }

    @NonNull
    public String getAudiobookTitle() {
        return audiobookTitle;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    @NonNull
    public String getChapterTitle() {
        return chapterTitle;
    }

    /**
     * Replaces the group-plus-file-name key with the audiobook key alone, so every chapter built
     * with the same audiobookKey yields the same key.
     */
    @Override
    public String getKey() {
        return audiobookKey;
    }

    @NonNull
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
