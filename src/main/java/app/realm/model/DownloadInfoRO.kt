/*
 * Holds one download's persisted fields: file path, episode and DRM identifiers, URLs, state and
 * type as integer codes, times, sizes and cookie. Not every field has both plain wrappers.
 * episodeId can be set only through its realmSet$ method, and startTime can be read only through
 * realmGet$startTime or getEndTime. The init block gives each new record empty path and episode
 * strings and sets both state codes to the NONE code.
 */
package app.realm.model

import app.download3.DownloadState
import io.realm.RealmObject

/**
 * Realm record of one download. The realmGet$/realmSet$ accessors are Realm's, and the get/set wrappers below
 * forward to them, so both routes touch the same field.
 */
open class DownloadInfoRO : RealmObject() {

    // 다운로드 경로
    private var filePath: String? = null
    // 에피소드 id
    private var episodeId: String? = null
    // 다운로드 진행률
    private var progress: Int = 0
    // 컨텐츠 ID
    private var contentId: String? = null
    // 라이선스 URL
    private var licenseUrl: String? = null
    // 소스 URL
    private var sourceUrl: String? = null
    // 다운로드 상태
    private var downloadState: Int = 0
    // 다운로드 타입
    private var downloadType: Int = 0
    // 다운로드 만료 시간
    private var expiryTime: Long = 0
    // 다운로드 시작 시간
    private var startTime: Long = 0
    // 다운로드 에러
    private var errorCode: Int = 0
    // 파일 크기
    private var fileSize: Long = 0
    // 다운로드된 사이즈
    private var downloadedSize: Long = 0
    // 현재 쿠키 정보
    private var cookie: String? = null

    companion object

    fun `realmSet$episodeId`(episodeId: String?) {
        this.episodeId = episodeId
    }

    fun `realmGet$episodeId`(): String? = this.episodeId

    fun `realmSet$filePath`(filePath: String?) {
        this.filePath = filePath
    }

    fun `realmGet$filePath`(): String? = this.filePath


    fun `realmSet$progress`(progress: Int) {
        this.progress = progress
    }

    fun `realmGet$progress`(): Int = this.progress

    fun `realmSet$contentId`(contentId: String?) {
        this.contentId = contentId
    }

    fun `realmGet$contentId`(): String? = this.contentId

    fun `realmSet$licenseUrl`(licenseUrl: String?) {
        this.licenseUrl = licenseUrl
    }

    fun `realmGet$licenseUrl`(): String? = this.licenseUrl

    /**
     * These getters add no logic and return exactly what the matching realmGet$ method returns.
     */
    fun getFilePath(): String? = this.`realmGet$filePath`()
    fun getEpisodeId(): String? = this.`realmGet$episodeId`()
    fun getProgress(): Int = this.`realmGet$progress`()
    fun getContentId(): String? = this.`realmGet$contentId`()
    fun getLicenseUrl(): String? = this.`realmGet$licenseUrl`()

    fun `realmSet$sourceUrl`(sourceUrl: String?) {
        this.sourceUrl = sourceUrl
    }

    fun `realmGet$sourceUrl`(): String? = this.sourceUrl

    fun `realmSet$downloadState`(downloadState: Int) {
        this.downloadState = downloadState
    }

    fun `realmGet$downloadState`(): Int = this.downloadState

    fun getDownloadType(): Int = this.`realmGet$downloadType`()
    fun `realmSet$downloadType`(downloadType: Int) {
        this.downloadType = downloadType
    }

    fun `realmGet$downloadType`(): Int = this.downloadType

    fun `realmSet$expiryTime`(expiryTime: Long) {
        this.expiryTime = expiryTime
    }

    fun `realmGet$expiryTime`(): Long = this.expiryTime

    fun `realmSet$startTime`(startTime: Long) {
        this.startTime = startTime
    }

    fun `realmGet$startTime`(): Long = this.startTime

    // 다운로드 타입이 2이면 Long.MAX_VALUE 반환
    fun getEndTime(): Long = when (getDownloadType()) {
        // Any type code other than 2 returns startTime, not expiryTime. For example, type 1 with
        // startTime 5000 gives 5000.
        2 -> Long.MAX_VALUE
        else -> this.`realmGet$startTime`()
    }

    fun `realmSet$errorCode`(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun `realmGet$errorCode`(): Int = this.errorCode

    fun `realmSet$fileSize`(fileSize: Long) {
        this.fileSize = fileSize
    }

    fun `realmGet$fileSize`(): Long = this.fileSize

    fun `realmSet$downloadedSize`(downloadedSize: Long) {
        this.downloadedSize = downloadedSize
    }

    fun `realmGet$downloadedSize`(): Long = this.downloadedSize

    fun `realmSet$cookie`(cookie: String?) {
        this.cookie = cookie
    }

    fun `realmGet$cookie`(): String? = this.cookie

    fun getFileSize(): Long = this.`realmGet$fileSize`()
    fun getDownloadedSize(): Long = this.`realmGet$downloadedSize`()
    fun getErrorCode(): Int = this.`realmGet$errorCode`()
    /**
     * There is no matching getStartTime; reads go through realmGet$startTime or getEndTime.
     */
    fun setStartTime(startTime: Long) { this.`realmSet$startTime`(startTime) }
    fun setExpiryTime(expiryTime: Long) {
        this.`realmSet$expiryTime`(expiryTime)
    }
    fun getExpiryTime(): Long = this.`realmGet$expiryTime`()
    fun setDownloadedSize(downloadedSize: Long) { this.`realmSet$downloadedSize`(downloadedSize) }
    fun setFileSize(fileSize: Long) { this.`realmSet$fileSize`(fileSize) }
    /**
     * Unlike realmSet$filePath, this wrapper takes a non-null path.
     */
    fun setFilePath(filePath: String) { this.`realmSet$filePath`(filePath) }
    /**
     * No range is enforced here, so any Int is stored as the progress value.
     */
    fun setProgress(progress: Int) { this.`realmSet$progress`(progress) }
    fun getDownloadState(): Int = this.`realmGet$downloadState`()
    fun setDownloadState(downloadState: Int) { this.`realmSet$downloadState`(downloadState) }
    fun setDownloadType(downloadType: Int) { this.`realmSet$downloadType`(downloadType) }
    fun setContentId(contentId: String?) { this.`realmSet$contentId`(contentId) }

    fun setLicenseUrl(licenseUrl: String?) { this.`realmSet$licenseUrl`(licenseUrl) }
    fun setCookie(cookie: String?) { this.`realmSet$cookie`(cookie) }
    fun getCookie(): String? = this.`realmGet$cookie`()

    fun setSourceUrl(sourceUrl: String?) { this.`realmSet$sourceUrl`(sourceUrl) }
    fun getSourceUrl(): String? = this.`realmGet$sourceUrl`()
    fun setErrorCode(errorCode: Int) {
        this.`realmSet$errorCode`(errorCode)
    }

    /**
     * errorCode also starts from DownloadState.NONE's code, so a new record shows no state and no
     * error until these fields are set.
     */
    init {
        `realmSet$episodeId`("")
        `realmSet$filePath`("")
        `realmSet$downloadState`(DownloadState.NONE.dbCode)
        `realmSet$errorCode`(DownloadState.NONE.dbCode)

    }
}
