/*
 * Stores and reads per-chapter download records (DownloadInfoRO rows) in UserAudiobookRealm,
 * returning them as chapter value objects or copying their fields onto local chapter objects. A
 * row is found by its chapterKey. For chapter-number methods that key comes from
 * TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo); for id-provider and local-chapter
 * methods it comes from contentsId. saveChapter creates rows with that same key as primary key, so
 * later lookups find them. Reads go through readValue, and changes through writeValue or
 * runInTransaction, all inherited from RealmTaskRunner.
 */
package app.audiobook.db

import app.analytics.TrackingIds
import app.database.RealmTaskRunner
import app.download3.DownloadState
import app.realm.model.DownloadInfoRO
import app.util2.CollectionUtils
import audiobook.download.DownloadChapter
import audiobook.realm.UserAudiobookRealm
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterIdProvider
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO
import io.realm.Realm
import java.util.Collections

/**
 * Each public method opens its own Realm task, so two calls never share one transaction.
 */
class AudiobookChapterDao : RealmTaskRunner() {

    /**
     * 다운로드가 완료된 전체 챕터 목록을 구한다.
     * 주의: 만료기간이 지났는지 장기 쿠폰의 재생일이 지났는지도 타임스탬프를 체크해야함
     */
    val completedChapters: List<UserDownloadAudiobookChapterVO>?
        get() = readValue(
            realmProvider = UserAudiobookRealm,
            task = object : (Realm) -> List<UserDownloadAudiobookChapterVO> {
                // The whole table is filtered only on downloadStateDbCode, so expired rows are
                // still returned, as the doc above warns.
                override fun invoke(realm: Realm): List<UserDownloadAudiobookChapterVO> {
                    val chapters = ArrayList<UserDownloadAudiobookChapterVO>()
                    val infoList = realm.where(DownloadInfoRO::class.java).equalTo(
                        "downloadStateDbCode",
                        DownloadState.COMPLETED.dbCode
                    ).findAll()
                    // When no row matches, the loop is skipped and an empty list is returned
                    // rather than null.
                    if (CollectionUtils.isNotEmpty(infoList)) {
                        for (info in infoList) {
                            // Each row is turned into a value object inside the task, while the
                            // Realm is still open.
                            val vo =
                                UserDownloadAudiobookChapterVO(
                                    info
                                )
                            chapters.add(vo)
                        }
                    }
                    return chapters
                }
            })

    /**
     * 특정 구매조건에서 재생가능한 챕터를 추려내어 반환한다.
     * downloadType 이 1 인 경우 만료 시각 이전에 한해서만 포함하고 2 인 경우 항상 포함한다.
     */
    fun getValidChapters(audiobookId: String): List<UserDownloadAudiobookChapterVO?>? = readValue(
        realmProvider = UserAudiobookRealm,
        task = object : (Realm) -> List<UserDownloadAudiobookChapterVO?>? {
            // Unlike completedChapters, this filters on the errorCode field, which saveChapter
            // fills with the same dbCode as downloadState.
            override fun invoke(realm: Realm): List<UserDownloadAudiobookChapterVO?>? {
                val chapters = ArrayList<UserDownloadAudiobookChapterVO?>()
                val infoList = realm.where(DownloadInfoRO::class.java).equalTo("audiobookId", audiobookId).findAll()
                if (infoList == null) {
                    // Null is returned only when the query itself yields null; an audiobook with
                    // no rows gives an empty list.
                    return null
                }
                for (info in infoList) {
                    if (info == null) {
                        continue
                    }
                    if (info.getErrorCode() != DownloadState.COMPLETED.dbCode) {
                        continue
                    }
                    // Example for type 1: if endTime is 1000 and the clock reads 900, the chapter
                    // is kept; at 1000 or later it is dropped, because the comparison is strict.
                    if (info.getDownloadType() == 1) {
                        if (info.getEndTime() > System.currentTimeMillis()) {
                            val vo =
                                UserDownloadAudiobookChapterVO(
                                    info
                                )
                            chapters.add(vo)
                        }
                    } else if (info.getDownloadType() == 2) {
                        val vo =
                            UserDownloadAudiobookChapterVO(
                                info
                            )
                        chapters.add(vo)
                    }
                }
                return chapters
            }
        })

    /**
     * chapterNo 에 해당하는 챕터의 다운로드 정보를 삭제하고 삭제 전 정보를 반환한다.
     * @param audiobookId
     * @param chapterNo
     */
    fun removeDownloadChapter(audiobookId: String, chapterNo: Int): UserDownloadAudiobookChapterVO? =
        writeValue(realmProvider = UserAudiobookRealm) { realm ->
            val chapterId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
            // Only the first row with this key is removed.
            val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
            if (info == null) {
                return@writeValue null
            }
            // The value object is built before deletion, because a Realm object can no longer be
            // read once deleteFromRealm has run.
            val vo =
                UserDownloadAudiobookChapterVO(
                    info
                )
            info.deleteFromRealm()
            return@writeValue vo
        }

    /**
     * @param audiobookId
     * @return 다운로드 목록 해제가 완료된 항목에 한해서 반환한다.
     */
    fun removeAudiobookChapters(audiobookId: String): List<UserDownloadAudiobookChapterVO> {
        // writeValue can yield null, which orEmpty turns into an empty list, so callers always get
        // a list.
        return writeValue(realmProvider = UserAudiobookRealm) { realm ->
            val deleted = ArrayList<UserDownloadAudiobookChapterVO>()
            val infoList = realm.where(DownloadInfoRO::class.java).equalTo("audiobookId", audiobookId).findAll()
            if (infoList == null) {
                return@writeValue deleted
            }
            // All rows are copied first; deleteAllFromRealm then removes them in the same
            // transaction, so the returned list matches exactly what was deleted.
            for (info in infoList) {
                deleted.add(UserDownloadAudiobookChapterVO(info))
            }
            infoList.deleteAllFromRealm()
            return@writeValue deleted
        }.orEmpty()
    }

    /**
     * 챕터의 다운로드 정보를 삭제한다.
     *
     * @param idProviders 삭제 대상
     */
    fun deleteChapters(idProviders: List<AudiobookChapterIdProvider>) {
        // Every deletion runs in one transaction: either all listed chapters are removed or, if
        // the task fails, none are.
        runInTransaction(realmProvider = UserAudiobookRealm) { realm ->
            for (idProvider in Collections.unmodifiableList(idProviders)) {
                val chapterId = idProvider.contentsId
                val download = realm.where(DownloadInfoRO::class.java)
                    .equalTo("chapterKey", chapterId)
                    .findFirst()
                // An id with no stored row is skipped silently.
                if (download != null) {
                    download.deleteFromRealm()
                }
            }
        }
    }

    /**
     * 로컬 챕터정보에 다운로드 파일 관련 정보를 주입한다.
     *
     * @param chapter
     */
    fun updateChapterInfo(chapter: LocalAudiobookChapterVO): LocalAudiobookChapterVO {
        // requireValue returns the same chapter instance that was passed in, updated in place when
        // a row exists and unchanged otherwise.
        return requireValue(realmProvider = UserAudiobookRealm) { realm ->
            //chapterInfo의 상태 정보는 realm에서 챕터정보를 가져와서 동기화 시켜줌
            val chapterId = chapter.contentsId
            val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
            if (info != null) {
                chapter.downloadContentType = info.getDownloadType()
                chapter.downloadContentKey = info.getLicenseUrl()
                chapter.drmContentId = info.getCookie()
                chapter.downloadUrl = info.getContentId()
                chapter.drmLicenseUrl = info.getSourceUrl()
                chapter.downloadedFileSize = info.getFileSize()
                chapter.chapterVO.fileSize = info.getDownloadedSize()
                // The stored errorCode is used as an index into DownloadState.values(). A code
                // outside that range throws ArrayIndexOutOfBoundsException.
                val newState = DownloadState.values()[info.getErrorCode()]
                chapter.downloadState = newState
                // downloadTimestamp takes the stored expiryTime, and downloadExpireTimeStamp takes
                // endTime, the value getValidChapters compares against the clock.
                chapter.downloadTimestamp = info.getExpiryTime()
                chapter.downloadExpireTimeStamp = info.getEndTime()
            }
            return@requireValue chapter
        }
    }

    /**
     * 로컬 챕터정보에 다운로드 파일 관련 정보를 주입한다.
     *
     * @param localAudiobookChapters
     */
    fun updateChapterInfoList(localAudiobookChapters: List<LocalAudiobookChapterVO>?): List<LocalAudiobookChapterVO> =
        writeValue(realmProvider = UserAudiobookRealm) { realm ->
            val chapters = ArrayList<LocalAudiobookChapterVO>()
            // Passing a null list makes Collections.unmodifiableList throw NullPointerException.
            // Null entries inside the list are dropped from the result.
            for (chapter in Collections.unmodifiableList(localAudiobookChapters)) {
                if (chapter == null) {
                    continue
                }
                //chapterInfo의 상태 정보는 realm에서 챕터정보를 가져와서 동기화 시켜줌
                val chapterId = chapter.contentsId
                val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
                // Chapters with no stored row are still added to the result, unchanged, so the
                // output keeps the input order, minus nulls.
                if (info != null) {
                    chapter.downloadContentType = info.getDownloadType()
                    chapter.downloadContentKey = info.getLicenseUrl()
                    chapter.drmContentId = info.getCookie()
                    chapter.downloadUrl = info.getContentId()
                    chapter.drmLicenseUrl = info.getSourceUrl()
                    chapter.downloadedFileSize = info.getFileSize()
                    //db에서 업데이트된 정보를 가져옴
                    chapter.chapterVO.fileSize = info.getDownloadedSize()
                    val newState = DownloadState.values()[info.getErrorCode()]
                    chapter.downloadState = newState
                    chapter.downloadTimestamp = info.getExpiryTime()
                    chapter.downloadExpireTimeStamp = info.getEndTime()
                }
                // The returned list holds the same chapter objects as the input, not copies.
                chapters.add(chapter)
            }
            return@writeValue chapters
        }.orEmpty()

    /**
     * get apis
     */
    fun findDownloadChapter(audiobookId: String, chapterNo: Int): UserDownloadAudiobookChapterVO? =
        readValue(realmProvider = UserAudiobookRealm) { realm ->
            val chapterId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
            // The elvis return handles a missing row, so the constructor only ever sees an
            // existing row.
            val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
                ?: return@readValue null
            return@readValue UserDownloadAudiobookChapterVO(info)
        }

    /**
     * POJO로 복사한 객체로 반환한다.
     *
     * @param audiobookId
     * @param chapterNo
     */
    fun getChapter(audiobookId: String, chapterNo: Int): DownloadChapter? = readValue(realmProvider = UserAudiobookRealm) { realm ->
        val chapterId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
        val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
            ?: return@readValue null
        // DownloadChapter.fromRealmObject builds the detached copy the doc above describes.
        return@readValue DownloadChapter.fromRealmObject(info)
    }

    /**
     * set apis
     * fileSize 파일사이즈
     * downloadedSize 다운로드 진행양
     */
    fun saveChapter(
        audiobookId: String, chapterNo: Int, downloadType: Int, licenseUrl: String?, cookie: String?, contentId: String?,
        sourceUrl: String?,
        fileSize: Long,
        downloadState: DownloadState, expiryTime: Long, startTime: Long
    ) {
        // This is an upsert: an existing row for the key is updated, otherwise one is created with
        // chapterId as its primary key.
        runInTransaction(realmProvider = UserAudiobookRealm) { realm ->
            val chapterId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
            var info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
            if (info == null) {
                info = realm.createObject(DownloadInfoRO::class.java, chapterId)
            }
            // filePath stores the audiobook id and progress stores the chapter number, so the row
            // carries both parts of its key.
            info?.setFilePath(audiobookId)
            info?.setProgress(chapterNo)
            info?.setDownloadType(downloadType)
            info?.setLicenseUrl(licenseUrl)
            info?.setContentId(contentId)
            // cookie and sourceUrl are written only when both licenseUrl and cookie are non-empty.
            // Otherwise an existing row keeps its earlier values, and a new row keeps Realm
            // defaults.
            if (!licenseUrl.isNullOrEmpty()) {
                if (!cookie.isNullOrEmpty()) {
                    info?.setCookie(cookie)
                    info?.setSourceUrl(sourceUrl)
                }
            }
            info?.setFileSize(fileSize)
            // downloadedSize is set equal to fileSize, so a saved chapter always records its full
            // size as downloaded.
            info?.setDownloadedSize(fileSize)
            // The same dbCode goes into both errorCode and downloadState, which keeps
            // getValidChapters and completedChapters in agreement for rows written here.
            info?.setErrorCode(downloadState.dbCode)
            info?.setDownloadState(downloadState.dbCode)
            info?.setExpiryTime(expiryTime)
            info?.setStartTime(startTime)
        }
    }

    /**
     * The given licenseUrl is stored in the row's sourceUrl field. Nothing happens if the chapter
     * has no row.
     */
    fun updateLicenseUrl(audiobookId: String, chapterNo: Int, licenseUrl: String) {
        runInTransaction(realmProvider = UserAudiobookRealm) { realm ->
            val chapterId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo)
            val info = realm.where(DownloadInfoRO::class.java).equalTo("chapterKey", chapterId).findFirst()
                ?: return@runInTransaction
            info.setSourceUrl(licenseUrl)
        }
    }

    /**
     * Rows are not deleted: only sourceUrl is cleared on each row, inside one transaction.
     */
    fun clearAllChapters() {
        runInTransaction(
            realmProvider = UserAudiobookRealm,
            task = ClearChaptersQuery::clearChapterStates
        )
    }

    companion object {
        private object ClearChaptersQuery {
            /**
             * Takes the Realm supplied by runInTransaction, so it must only be called inside a
             * write transaction.
             */
            fun clearChapterStates(realm: Realm) {
                val infoList = realm.where(DownloadInfoRO::class.java).findAll()
                    ?: return
                for (info in infoList) {
                    info.setSourceUrl(null)
                }
            }
        }
    }
}
