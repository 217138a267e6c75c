package app.realm.model

import app.download3.DownloadState
import io.realm.RealmObject
import io.realm.z1_2

/**
 * Realm record of one download. The overrides implement z1_2, and the get/set wrappers below
 * forward to them, so both routes touch the same field.
 */
open class DownloadInfoRO : RealmObject(), z1_2 {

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

    override fun E(episodeId: String?) {
        this.episodeId = episodeId
    }

    override fun z(): String? = this.episodeId

    override fun k(filePath: String?) {
        this.filePath = filePath
    }

    override fun h(): String? = this.filePath


    override fun p(progress: Int) {
        this.progress = progress
    }

    override fun n(): Int = this.progress

    override fun I0(contentId: String?) {
        this.contentId = contentId
    }

    override fun Q0(): String? = this.contentId

    override fun m1(licenseUrl: String?) {
        this.licenseUrl = licenseUrl
    }

    override fun u0(): String? = this.licenseUrl

    fun getFilePath(): String? = this.h()
    fun getEpisodeId(): String? = this.z()
    fun getProgress(): Int = this.n()
    fun getContentId(): String? = this.Q0()
    fun getLicenseUrl(): String? = this.u0()

    override fun P2(sourceUrl: String?) {
        this.sourceUrl = sourceUrl
    }

    override fun u1(): String? = this.sourceUrl

    override fun X1(downloadState: Int) {
        this.downloadState = downloadState
    }

    override fun f3(): Int = this.downloadState

    fun getDownloadType(): Int = this.K0()
    override fun N0(downloadType: Int) {
        this.downloadType = downloadType
    }

    override fun K0(): Int = this.downloadType

    override fun q0(expiryTime: Long) {
        this.expiryTime = expiryTime
    }

    override fun R(): Long = this.expiryTime

    override fun h1(startTime: Long) {
        this.startTime = startTime
    }

    override fun p2(): Long = this.startTime

    // 다운로드 타입이 2이면 Long.MAX_VALUE 반환
    fun getEndTime(): Long = when (getDownloadType()) {
        // Long.MAX_VALUE sorts after any real time. Every other type returns startTime.
        2 -> Long.MAX_VALUE
        else -> this.p2()
    }

    override fun K1(errorCode: Int) {
        this.errorCode = errorCode
    }

    override fun z0(): Int = this.errorCode

    override fun h0(fileSize: Long) {
        this.fileSize = fileSize
    }

    override fun W(): Long = this.fileSize

    override fun r(downloadedSize: Long) {
        this.downloadedSize = downloadedSize
    }

    override fun m(): Long = this.downloadedSize

    override fun y0(cookie: String?) {
        this.cookie = cookie
    }

    override fun y1(): String? = this.cookie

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
        X1(DownloadState.NONE.code)
        // errorCode starts at the same DownloadState.NONE code as downloadState.
        K1(DownloadState.NONE.code)

    }
}
