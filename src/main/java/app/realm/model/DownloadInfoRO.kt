package app.realm.model

import app.download3.DownloadState
import io.realm.RealmObject

/**
 * Realm record of one download. The overrides implement z1_2, and the get/set wrappers below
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

    fun E(episodeId: String?) {
        this.episodeId = episodeId
    }

    fun z(): String? = this.episodeId

    fun k(filePath: String?) {
        this.filePath = filePath
    }

    fun h(): String? = this.filePath


    fun p(progress: Int) {
        this.progress = progress
    }

    fun n(): Int = this.progress

    fun I0(contentId: String?) {
        this.contentId = contentId
    }

    fun Q0(): String? = this.contentId

    fun m1(licenseUrl: String?) {
        this.licenseUrl = licenseUrl
    }

    fun u0(): String? = this.licenseUrl

    fun getFilePath(): String? = this.h()
    fun getEpisodeId(): String? = this.z()
    fun getProgress(): Int = this.n()
    fun getContentId(): String? = this.Q0()
    fun getLicenseUrl(): String? = this.u0()

    fun P2(sourceUrl: String?) {
        this.sourceUrl = sourceUrl
    }

    fun u1(): String? = this.sourceUrl

    fun X1(downloadState: Int) {
        this.downloadState = downloadState
    }

    fun f3(): Int = this.downloadState

    fun getDownloadType(): Int = this.K0()
    fun N0(downloadType: Int) {
        this.downloadType = downloadType
    }

    fun K0(): Int = this.downloadType

    fun q0(expiryTime: Long) {
        this.expiryTime = expiryTime
    }

    fun R(): Long = this.expiryTime

    fun h1(startTime: Long) {
        this.startTime = startTime
    }

    fun p2(): Long = this.startTime

    // 다운로드 타입이 2이면 Long.MAX_VALUE 반환
    fun getEndTime(): Long = when (getDownloadType()) {
        // Long.MAX_VALUE sorts after any real time. Every other type returns startTime.
        2 -> Long.MAX_VALUE
        else -> this.p2()
    }

    fun K1(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun z0(): Int = this.errorCode

    fun h0(fileSize: Long) {
        this.fileSize = fileSize
    }

    fun W(): Long = this.fileSize

    fun r(downloadedSize: Long) {
        this.downloadedSize = downloadedSize
    }

    fun m(): Long = this.downloadedSize

    fun y0(cookie: String?) {
        this.cookie = cookie
    }

    fun y1(): String? = this.cookie

    fun getFileSize(): Long = this.W()
    fun getDownloadedSize(): Long = this.m()
    fun getErrorCode(): Int = this.z0()
    fun setStartTime(startTime: Long) { this.h1(startTime) }
    fun setExpiryTime(expiryTime: Long) {
        this.q0(expiryTime)
    }
    fun getExpiryTime(): Long = this.R()
    fun setDownloadedSize(downloadedSize: Long) { this.r(downloadedSize) }
    fun setFileSize(fileSize: Long) { this.h0(fileSize) }
    /**
     * Unlike k, this wrapper takes a non-null path.
     */
    fun setFilePath(filePath: String) { this.k(filePath) }
    fun setProgress(progress: Int) { this.p(progress) }
    fun getDownloadState(): Int = this.f3()
    fun setDownloadState(downloadState: Int) { this.X1(downloadState) }
    fun setDownloadType(downloadType: Int) { this.N0(downloadType) }
    fun setContentId(contentId: String?) { this.I0(contentId) }

    fun setLicenseUrl(licenseUrl: String?) { this.m1(licenseUrl) }
    fun setCookie(cookie: String?) { this.y0(cookie) }
    fun getCookie(): String? = this.y1()

    fun setSourceUrl(sourceUrl: String?) { this.P2(sourceUrl) }
    fun getSourceUrl(): String? = this.u1()
    fun setErrorCode(errorCode: Int) {
        this.K1(errorCode)
    }

    /**
     * episodeId and filePath start as empty strings, not null, so their getters return non-null on
     * a fresh object until set otherwise.
     */
    init {
        E("")
        k("")
        X1(DownloadState.NONE.dbCode)
        // errorCode starts at the same DownloadState.NONE code as downloadState.
        K1(DownloadState.NONE.dbCode)

    }
}
