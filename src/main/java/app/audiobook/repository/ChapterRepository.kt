/*
 * Builds LocalAudiobookChapterVO values for playback by merging remote chapter and audiobook data
 * with the local chapter, download and audiobook tables and the play record store. Almost every
 * method wraps its blocking calls in Maybe/Single/Completable.defer, rxMaybe or
 * withContext(Dispatchers.IO), so nothing runs until subscription or await. getChapter2 is the
 * single-chapter path, and getChapters reuses it for keys that are missing locally.
 * observeRecentChapters prefers the server's recent chapter when logged in, then falls back to
 * local play records, then to the first chapter from the API. The four store fields are created
 * once and shared by all calls.
 */
package app.audiobook.repository

import androidx.annotation.CheckResult
import app.audiobook.chapter.applyDownloadInfo
import app.audiobook.db.AudiobookChapterDao
import app.audiobook.db.AudiobookChapterRepository
import app.audiobook.db.AudiobookDao
import app.login3.LoginManager2
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.playrecord3.PlayRecordRepository
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.hasPlayRight
import exception.MessageException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.withContext

/**
 * The object is a singleton, so the stores below are built on first access and shared across every
 * caller and thread.
 */
internal object ChapterRepository {

    private val playRecordStore = PlayRecordRepository()
    private val chapterCache = AudiobookChapterRepository()
    private val downloadCache = AudiobookChapterDao()
    private val audioBookCache = AudiobookDao()

    /**
     * Runs inside Single.defer on the io scheduler, so each subscription repeats the whole lookup.
     * It emits one chapter with sample or ready flags, a title, download info and the play
     * position.
     */
    fun getChapter2(chapter: PlaybackTarget.ChapterTarget): Single<LocalAudiobookChapterVO> {
        return Single.defer {
            // Any failure of the audiobook fetch becomes null, so play right falls back to true
            // and synced to false.
            val audiobookVegas = runCatching {
                AudiobookRepository
                    .getAudioBook(chapter.audiobookId)
                    .blockingGet()
            }.getOrNull()

            val allowPlay = audiobookVegas?.let { it.hasPlayRight() } ?: true // 책의 재생권한 확인. 실패시 true
            val synced = audiobookVegas?.isFree ?: false                     // 책이 무료인가 확인. 실패시 false

            // The remote chapter wins. On failure the local cache is used, and if that is also
            // null the !! throws inside defer, so the Single emits the error.
            val chapterVO = runCatching {
                audioClipApi.getChapter(chapter.audiobookId, chapter.chapterNo).blockingGet()
            }.getOrNull() ?: chapterCache.findAudiobookChapter(chapter)!!

            // 책 정보 조회에 실패했거나 제목이 비어있으면 로컬 DB 에서 제목 조회
            val audiobookTitle = audiobookVegas?.audiobookTitle ?: audioBookCache.getAudiobook(chapter.audiobookId)?.audiobookTitle
            chapterVO.audiobookTitle = audiobookTitle

            val localVO = LocalAudiobookChapterVO(chapterVO).apply {
                // Example: no play right and isSample true gives useSample true and ready false.
                // With a play right, useSample is false and ready is true whatever isSample is.
                useSample = !allowPlay && chapterVO.isSample
                ready = allowPlay
                this.synced = synced
            }

            // Sample chapters skip download info and play records, so they keep the constructor's
            // defaults for position and completion.
            if (!localVO.useSample) {
                downloadCache.updateChapterInfo(localVO)

                val record = playRecordStore.loadRecordByContents(localVO.contentsId)
                if (record != null) {
                    localVO.playRecordTimestamp = record.playedTimeStamp
                    localVO.playPosition = record.playPosition
                    localVO.isComplete = record.isComplete
                }
            }

            // The chapter table is written for both sample and full chapters, after the merge
            // above.
            chapterCache.updateChapterContents(localVO)
            Single.just(localVO)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Plain alias of getChapter2, with the same deferral and io scheduling.
     */
    fun getChapter(chapter: PlaybackTarget.ChapterTarget): Single<LocalAudiobookChapterVO> = getChapter2(chapter)

    /**
     * Loads the local rows first. Then each key starts a concurrent job: a remote getChapter2
     * fetch if the key has no local row, or play record and download enrichment if it does.
     */
    suspend fun getChapters(chapterKeys :List<PlaybackTarget.ChapterTarget>): List<LocalAudiobookChapterVO> = coroutineScope {
        /** 요청한 챕터들의 로컬 정보 로드. 없으면 빈 목록 반환 */
        val localChapterCache :List<LocalAudiobookChapterVO> = chapterCache.findLocalChapters(chapterKeys) ?: listOf()
        // When no requested key exists locally, nothing is fetched remotely and the result is
        // empty even for a non-empty key list.
        if (localChapterCache.isEmpty()) return@coroutineScope listOf()

        /** 개별 비동기 작업 수행할 공간 */
        val deferredChapterList = arrayListOf<Deferred<LocalAudiobookChapterVO?>>()

        /** 비동기로 각 요소의 상태 보정 */
        for (targetChapter :PlaybackTarget.ChapterTarget in chapterKeys) {
            val localChapterInfo :LocalAudiobookChapterVO? = localChapterCache.find {
                it.audiobookId == targetChapter.audiobookId && it.chapterNo == targetChapter.chapterNo
            }

            // One Deferred is added per key, in key order, so the later awaits keep the request
            // order.
            deferredChapterList += if (localChapterInfo == null) {
                /* 로컬에서 조회되지 않는 경우 -> 새로 조회, 실패하면 null */
                async {
                    withContext(Dispatchers.IO) {
                        // Any error from getChapter2 becomes null here, and that key is dropped
                        // from the result instead of failing the whole call.
                        runCatching {
                            getChapter2(PlaybackTarget.ChapterTarget(
                                audiobookId = targetChapter.audiobookId,
                                chapterNo = targetChapter.chapterNo)
                            ).await()
                        }.getOrNull()
                    }
                }

            } else {
                /* 개별 요소의 상태 조정 작업을 비동기로 실행 */
                async {
                    // This async has no dispatcher argument, so it runs on the caller's coroutine
                    // context, not on Dispatchers.IO.
                    playRecordStore.loadRecordByContents(localChapterInfo.contentsId)?.let {
                        localChapterInfo.playRecordTimestamp = it.playedTimeStamp
                        localChapterInfo.playPosition = it.playPosition
                        localChapterInfo.isComplete = it.isComplete
                    }
                    // The local object itself is returned; the value returned by updateChapterInfo
                    // is not used here.
                    localChapterInfo.also {
                        downloadCache.updateChapterInfo(it)
                    }
                }
            }
        }
        // Awaits in key order and skips nulls, so the list can be shorter than chapterKeys but
        // never reordered.
        return@coroutineScope ArrayList<LocalAudiobookChapterVO>()
            .apply {
                for (i :Deferred<LocalAudiobookChapterVO?> in deferredChapterList) {
                    i.await()?.let { add(it) }
                }
        }
    }

    /**
     * Asks for one chapter at offset 0. A network failure or an empty chapters list both give
     * null.
     */
    suspend fun getFirstChapterOf(audiobookId :String): AudiobookChapterVO? = withContext(Dispatchers.IO) {
        runCatching {
            audioClipApi.getChapters(
                audiobookId = audiobookId,
                params = mapOf("offset" to "0", "limit" to "1")
            ).await()
        }.getOrNull()
    }?.chapters?.firstOrNull()

    /** 개별 Chapter 조회 */
    fun getLocalChapter(chapter :PlaybackTarget.ChapterTarget): LocalAudiobookChapterVO? {
        // Returns whatever updateChapterInfo returns for the cached row, or null when the row is
        // missing.
        return chapterCache.findLocalChapter(chapter)?.let {
            downloadCache.updateChapterInfo(it)
        }
    }

    /** 책 안에서 재생 기록이 있는 챕터 목록 조회 */
    private fun observeChapters(audioBookId: String): Maybe<List<LocalAudiobookChapterVO>> {
        // Turns group play records into placeholder chapters that carry only id and number. It
        // resolves them through the chapter table, then overlays play position, completion and
        // download info. A null at any stage gives Maybe.empty.
        return Maybe.defer {
            // 재생 기록이나 챕터 정보가 없으면 빈 결과
            playRecordStore.loadGroupRecords(audioBookId)?.let { logicTasks ->
                logicTasks.mapTo(arrayListOf()) {
                    AudiobookChapterVO()
                        .apply {
                            this.audiobookId = it.groupId
                            // A non-numeric memberId throws NumberFormatException here, which
                            // defer turns into an error signal.
                            chapterNo = it.memberId.toInt()
                        }
                }
            }?.let { dummyChapters ->
                chapterCache.findChaptersByProviders(dummyChapters)
            }?.let {
                for (i in it) {
                    val record = playRecordStore.loadRecordByContents(i.contentsId)
                    val download = downloadCache.findDownloadChapter(
                        audiobookId = i.audiobookId,
                        chapterNo = i.chapterNo
                    )
                    // Unlike getChapter2, only position and completion are copied;
                    // playRecordTimestamp is left unchanged.
                    record?.let { entity ->
                        i.playPosition = entity.playPosition
                        i.isComplete = entity.isComplete
                    }
                    download?.let { dbVO ->
                        i.applyDownloadInfo(dbVO)
                    }
                }
                // An empty list from the chapter table still emits Maybe.just(empty), and callers
                // test it with isNotEmpty.
                Maybe.just(it)
            } ?: Maybe.empty()
        }
    }

    /** 책 안에서 다운로드한 챕터의 숫자 수신 */
    @CheckResult
    fun observeChapterCount(audiobookId :String): Maybe<Int> {
        // A null list from the download table maps to 0, so this Maybe emits a value and does not
        // complete empty.
        return Maybe.defer {
            downloadCache.getValidChapters(audiobookId)
                ?.size
                .run {
                    Maybe.just(this ?: 0)
                }
        }
    }

    /** 마지막 재생 오디오북 챕터 조회
     * - 로그인 상태가 아니거나 조회에 실패하면 로컬 재생 기록으로 대체
     * - 로컬 재생 기록도 없으면 첫 챕터 정보로 대체
     */
    fun observeRecentChapters(audioBookId :String): Maybe<List<LocalAudiobookChapterVO>> {
        // Logged-in branch: a missing first group throws, and an empty groups list throws
        // IndexOutOfBoundsException. onErrorResumeNext catches both, along with network errors,
        // and switches to local records.
        return if (LoginManager2.instance.isLoggedIn) {
            audioClipApi.getRecentAudiobookChapterInfo(audioBookId)
                .map {
                    val audiobookChapter = it.groups?.get(0)
                        ?.audiobookChapter
                        ?: throw MessageException("no recent audiobook chapter")
                    val localVO = LocalAudiobookChapterVO(audiobookChapter)
                    val dbVO = downloadCache.findDownloadChapter(
                        audiobookId = audiobookChapter.audiobookId,
                        chapterNo = audiobookChapter.chapterNo
                    )
                    dbVO?.let {
                        localVO.applyDownloadInfo(dbVO)
                    }
                    listOf(localVO)
                }.onErrorResumeNext {
                    // 마지막 청취정보 조회에 실패한 경우 로컬 재생 기록으로 대체
                    observeChapters(audioBookId).map {
                        if (it.isNotEmpty()) {
                            it
                        } else {
                            // 가장 첫 챕터의 정보를 임시로 조회
                            val chapterList = runCatching {
                                // The blocking fetch runs on whatever thread delivers the map; a
                                // failure or no chapters yields an empty list.
                                audioClipApi.getChapters(
                                    audiobookId = audioBookId,
                                    params = mapOf("offset" to "0", "limit" to "1")
                                ).blockingGet()
                            }.getOrNull()

                            chapterList?.chapters?.firstOrNull()?.let { firstChapter ->
                                // 응답의 이미지 주소를 챕터에 설정
                                firstChapter.imageUrl = chapterList.imageUrl
                                listOf(LocalAudiobookChapterVO(chapterVO = firstChapter))
                            } ?: listOf()
                        }
                    }.toSingle()
                }.toMaybe()
        } else {
            // Logged-out branch: same fallback, but an empty observeChapters stays an empty Maybe
            // because no toSingle is applied.
            observeChapters(audioBookId).map {
                if (it.isNotEmpty()) {
                    it
                } else {
                    // 가장 첫 챕터의 정보를 임시로 조회
                    val chapterList = runCatching {
                        audioClipApi.getChapters(
                            audiobookId = audioBookId,
                            params = mapOf("offset" to "0", "limit" to "1")
                        ).blockingGet()
                    }.getOrNull()

                    chapterList?.chapters?.firstOrNull()?.let { firstChapter ->
                        // 응답의 이미지 주소를 챕터에 설정
                        firstChapter.imageUrl = chapterList.imageUrl
                        listOf(LocalAudiobookChapterVO(chapterVO = firstChapter))
                    } ?: listOf()
                }
            }
        }
    }

    fun getTotalChapterCount(audiobookId: String): Maybe<Int> {
        // Example: the remote call fails (or gives a null count) and the local table has no count,
        // so the chain ends at 0. A remote count of 12 is used as is.
        return rxMaybe(Dispatchers.IO) {
            // 원격 조회에 실패하면 로컬 DB 의 챕터 수 사용
            runCatching {
                AudiobookRepository.getAudioBook(audiobookId).blockingGet()
            }.getOrNull()?.chapterCount ?: audioBookCache.getChapterCount(audiobookId) ?: 0
        }
    }

    fun observeDownloadedChapters(audiobookId :String): Maybe<List<UserDownloadAudiobookChapterVO>> {
        return Maybe.defer {
            // Emits the list returned by removeAudiobookChapters. A null from it becomes an
            // IllegalStateException error.
            downloadCache.removeAudiobookChapters(audiobookId)?.let {
                Maybe.just(it)
            } ?: Maybe.error<List<UserDownloadAudiobookChapterVO>>(IllegalStateException("removeDownloadChapters == null"))
        }
    }

    /**
     * The status update runs on the subscribing thread at subscription time, and any exception it
     * throws becomes the Completable's error.
     */
    fun clearChapterDownload(audiobookId :String, count :Int): Completable {
        return Completable.defer {
            audioBookCache.updateStatus(audiobookId, count)
            Completable.complete()
        }
    }
}
