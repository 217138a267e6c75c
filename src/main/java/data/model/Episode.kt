/*
 * A Realm-persisted episode that carries display text, URLs, download data and playback state.
 * Each value is a private field ending in Realm, exposed through get/set method pairs, and
 * episodeNo is the primary key. The download state is stored as an Int code and turned back into a
 * DownloadState on read. Text fields are non-null in storage but returned as nullable types.
 */
package data.model

import app.download3.DownloadState
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class Episode : RealmObject() {

    /**
     * Primary key: Realm keeps one stored Episode per episodeNo value.
     */
    @PrimaryKey
    private var episodeNoRealm: Int = 0

    private var seqRealm: Int = 0

    /**
     * The text fields start as empty strings, so a title, subtitle or URL that was never set reads
     * back as "" rather than null.
     */
    private var titleRealm: String = ""

    private var subtitleRealm: String = ""

    /**
     * Stored as given; neither this nor the play position below is checked against any range.
     */
    private var progressRealm: Float = 0f

    private var imageUrlRealm: String = ""

    private var thumbnailUrlRealm: String = ""

    private var publishedTimestampRealm: Long = 0

    private var updatedTimestampRealm: Long = 0

    private var fileSizeRealm: Long = 0

    /**
     * Held as an Int code, since Realm stores primitive columns rather than arbitrary enums. New
     * rows start with NONE's code.
     */
    private var downloadStateRealm: Int = DownloadState.NONE.dbCode

    /**
     * Unlike the text fields above, the file path and both URLs default to null and accept null in
     * their setters.
     */
    private var filePathRealm: String? = null

    private var playableRealm: Boolean = false

    private var selectedRealm: Boolean = false

    private var watchedRealm: Boolean = false

    private var playPositionRealm: Long = 0

    private var streamUrlRealm: String? = null

    private var shareUrlRealm: String? = null

    private var favoriteRealm: Boolean = false

    /**
     * Uses the stored code as an index into values(), so a code maps correctly only where it
     * equals that constant's ordinal. A code outside 0..lastIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getDownloadState(): DownloadState {
        return DownloadState.values()[downloadStateRealm]
    }

    fun setDownloadState(downloadState: DownloadState) {
        downloadStateRealm = downloadState.dbCode;
    }

    /**
     * Returns the raw stored code without mapping it, so this call never throws.
     */
    fun getDownloadStateCode(): Int {
        return downloadStateRealm
    }

    fun getPlayPosition(): Long {
        return playPositionRealm
    }

    fun setPlayPosition(playPosition: Long) {
        playPositionRealm = playPosition
    }

    fun getUpdatedTimestamp(): Long {
        return updatedTimestampRealm
    }

    fun setUpdatedTimestamp(updatedTimestamp: Long) {
        updatedTimestampRealm = updatedTimestamp
    }

    fun getSeq(): Int {
        return seqRealm
    }

    fun setSeq(seq: Int) {
        seqRealm = seq
    }

    fun getProgress(): Float {
        return progressRealm
    }

    fun setProgress(progress: Float) {
        progressRealm = progress
    }

    /**
     * Declared nullable while the field is a non-null String, so callers must handle null even
     * though this returns "" when unset.
     */
    fun getSubtitle(): String? {
        return subtitleRealm
    }

    /**
     * Accepts only non-null text, matching the non-null field; the title, thumbnail and image
     * setters follow the same rule.
     */
    fun setSubtitle(subtitle: String) {
        subtitleRealm = subtitle
    }

    fun getFilePath(): String? {
        return filePathRealm
    }

    fun setFilePath(filePath: String?) {
        filePathRealm = filePath
    }

    fun getThumbnailUrl(): String? {
        return thumbnailUrlRealm
    }

    fun setThumbnailUrl(thumbnailUrl: String) {
        thumbnailUrlRealm = thumbnailUrl
    }

    fun getImageUrl(): String? {
        return imageUrlRealm
    }

    fun setImageUrl(imageUrl: String) {
        imageUrlRealm = imageUrl
    }

    fun getShareUrl(): String? {
        return shareUrlRealm
    }

    fun setShareUrl(shareUrl: String?) {
        shareUrlRealm = shareUrl
    }

    fun getFileSize(): Long {
        return fileSizeRealm
    }

    fun setFileSize(fileSize: Long) {
        fileSizeRealm = fileSize
    }

    fun getPublishedTimestamp(): Long {
        return publishedTimestampRealm
    }

    fun setPublishedTimestamp(publishedTimestamp: Long) {
        publishedTimestampRealm = publishedTimestamp
    }

    fun isPlayable(): Boolean {
        return playableRealm
    }

    fun setPlayable(isPlayable: Boolean) {
        playableRealm = isPlayable
    }

    fun isWatched(): Boolean {
        return watchedRealm
    }

    fun setWatched(isWatched: Boolean) {
        watchedRealm = isWatched
    }

    fun isSelected(): Boolean {
        return selectedRealm
    }

    fun setSelected(isSelected: Boolean) {
        selectedRealm = isSelected
    }

    fun isFavorite(): Boolean {
        return favoriteRealm
    }

    fun setFavorite(isFavorite: Boolean) {
        favoriteRealm = isFavorite
    }

    fun getTitle(): String? {
        return titleRealm
    }

    fun setTitle(title: String) {
        titleRealm = title
    }

    fun getEpisodeNo(): Int {
        return episodeNoRealm
    }

    fun setEpisodeNo(episodeNo: Int) {
        episodeNoRealm = episodeNo
    }

    fun getStreamUrl(): String? {
        return streamUrlRealm
    }

    fun setStreamUrl(streamUrl: String?) {
        streamUrlRealm = streamUrl
    }
}
