package app.audiobook.db

import app.audiobook.chapter.copyChapter
import app.audiobook.chapter.copyDownloadInfo
import app.audiobook.realm.AudiobookChapterRO
import app.audiobook.realm.applyLocalChapterVO
import app.audiobook.realm.toChapterVOIfValid
import app.audiobook.realm.toLocalChapterVOIfValid
import app.database.RealmTaskRunner
import app.playback.media.PlaybackTarget
import audiobook.realm.CommonAudiobookRealm
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterIdProvider
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserDownloadAudiobookChapterVO
import io.realm.kotlin.createObject
import io.realm.kotlin.where
import playback.log.Logger2 as Logger
import java.util.Collections

/**
 * Repository for [AudiobookChapterRO].
 */
class AudiobookChapterRepository : RealmTaskRunner() {
    /**
     * Find the chapter with the [chapter] key.
     *
     * If no [AudiobookChapterRO] was found with the [chapter.key], a new `AudiobookChapterRO` will
     * be added so that you can [update][upsertChapters] the chapter later.
     *
     * @return null if there is no such `AudiobookChapterRO`(find, create) on the database or it
     * cannot be converted.
     */
    fun findAudiobookChapter(chapter: PlaybackTarget.ChapterTarget): AudiobookChapterVO? {
        return readValue(CommonAudiobookRealm) { realm ->
            val chapterRO = realm.where<AudiobookChapterRO>()
                .equalTo("chapterKey", chapter.key())
                .findFirst()
                ?: realm.createObject<AudiobookChapterRO>(chapter.key())
            chapterRO?.toChapterVOIfValid(realm)
        }
    }

    /**
     * Each provider is matched on audiobookId = groupId and chapterNo = memberId. Providers with
     * no stored chapter, or one that fails conversion, are dropped. The result follows input order
     * and can be shorter than providers.
     */
    fun <T : AudiobookChapterIdProvider> findChaptersByProviders(providers: List<T>): List<LocalAudiobookChapterVO> {
        return readValue(CommonAudiobookRealm) { realm ->
            val result = mutableListOf<LocalAudiobookChapterVO>()
            for (provider in providers) {
                val chapterRO = realm.where<AudiobookChapterRO>()
                    .equalTo("audiobookId", provider.groupId)
                    .equalTo("chapterNo", provider.memberId)
                    .findFirst()
                if (chapterRO != null) {
                    val chapter = chapterRO.toLocalChapterVOIfValid(realm)
                    if (chapter != null) {
                        result += chapter
                    }
                }
            }
            return@readValue result
        }.orEmpty()
    }

    /**
     * Returns every stored chapter of the book that converts. The list is empty when none exist.
     */
    fun findChaptersByAudiobookId(audioBookId: String): List<LocalAudiobookChapterVO> {
        return readValue(CommonAudiobookRealm) { realm ->
            val result = mutableListOf<LocalAudiobookChapterVO>()
            val realmResult = realm.where<AudiobookChapterRO>()
                .equalTo("audiobookId", audioBookId)
                .findAll()
            realmResult.forEach {
                if (it != null) {
                    val chapter = it.toLocalChapterVOIfValid(realm)
                    if (chapter != null) {
                        result += chapter

                    }
                }
            }
            return@readValue result
        }.orEmpty()
    }

    /**
     * Finds the chapter with the [chapter] key as a local chapter, creating the
     * [AudiobookChapterRO] if it is missing.
     */
    fun findLocalChapter(chapter: PlaybackTarget.ChapterTarget): LocalAudiobookChapterVO? {
        return readValue(CommonAudiobookRealm) { realm ->
            val chapterRO = realm.where<AudiobookChapterRO>()
                .equalTo("chapterKey", chapter.key())
                .findFirst()
                ?: realm.createObject<AudiobookChapterRO>(chapter.key())
            chapterRO?.toLocalChapterVOIfValid(realm)
        }
    }

    fun findLocalChapters(chapters: List<PlaybackTarget.ChapterTarget>): List<LocalAudiobookChapterVO> {
        // Unlike the single lookups, this uses requireValue. Missing chapters are created keyed by
        // chapter.key, and results keep input order.
        return requireValue(CommonAudiobookRealm) { realm ->
            val result = mutableListOf<LocalAudiobookChapterVO>()
            chapters.forEach { chapter ->
                val chapterRO =
                    (realm.where<AudiobookChapterRO>().equalTo("chapterKey", chapter.key())
                        .findFirst()
                        ?: realm.createObject<AudiobookChapterRO>(chapter.key())) ?: return@forEach
                val chapterVO = chapterRO.toLocalChapterVOIfValid(realm)
                if (chapterVO != null) {
                    result += chapterVO
                }
            }
            return@requireValue result
        }
    }

    /**
     * Upsert an [AudiobookChapterRO] with [chapterVo].
     * Note that [LocalAudiobookChapterVO.contentsId] is used as the key in `Realm`.
     */
    fun updateChapterContents(chapterVo: LocalAudiobookChapterVO) {
        return runInTransaction(CommonAudiobookRealm) { realm ->
            val chapterRO =
                realm.where<AudiobookChapterRO>()
                    .equalTo("chapterKey", chapterVo.contentsId)
                    .findFirst()
                    ?: realm.createObject<AudiobookChapterRO>(chapterVo.contentsId)
            chapterRO?.apply { applyLocalChapterVO(chapterVo) }
        }
    }

    /**
     * Merges [downloadList] with the chapters in `Realm`.
     *
     * Only chapters already stored in `Realm` are returned, with the download info of the
     * matching entry in [downloadList] copied into them.
     *
     * @param downloadList the download list to merge.
     * @return the merged chapters.
     */
    fun mergeDownloadedChapters(downloadList: List<UserDownloadAudiobookChapterVO>): List<LocalAudiobookChapterVO> {
        // Unlike the find methods, no chapter is created here. Download entries without a stored
        // chapter are left out of the result.
        return readValue(CommonAudiobookRealm) { realm ->
            val updatedList = mutableListOf<LocalAudiobookChapterVO>()
            downloadList.forEach { downloadedChapter ->
                val chapter = realm.where<AudiobookChapterRO>()
                    .equalTo("chapterKey", downloadedChapter.chapterKey)
                    .findFirst()
                if (chapter != null) {
                    val chapterVOFromRealm = chapter.toLocalChapterVOIfValid(realm)
                    if (chapterVOFromRealm != null) {
                        // Download info is copied onto the converted VO after it is read. The
                        // Realm object is not written in this read.
                        chapterVOFromRealm.copyDownloadInfo(downloadedChapter)
                        updatedList += chapterVOFromRealm
                    }
                }
            }
            return@readValue updatedList
        }.orEmpty()
    }

    /**
     * Upsert (update or insert) [AudiobookChapterRO]s with [chapters] immutable chapters.
     *
     * @return the chapters that were stored.
     */
    fun upsertChapters(chapters: List<LocalAudiobookChapterVO?>): List<LocalAudiobookChapterVO> {
        // Null entries are skipped. The returned list holds the input VOs themselves, not values
        // re-read from Realm.
        return writeValue(CommonAudiobookRealm) { realm ->
            val contents = mutableListOf<LocalAudiobookChapterVO>()
            for (chapterVO in Collections.unmodifiableList(chapters)) {
                chapterVO ?: continue
                val chapterRO =
                    realm.where<AudiobookChapterRO>().equalTo("chapterKey", chapterVO.contentsId)
                        .findFirst()
                        ?: realm.createObject<AudiobookChapterRO>(chapterVO.contentsId)
                chapterRO ?: continue
                chapterRO.applyLocalChapterVO(chapterVO)
                contents += chapterVO
            }
            return@writeValue contents
        }.orEmpty()
    }

    /**
     * Update the episodes with [chapters] immutable chapter contents.
     * If the contents is not in the database, a new object will be created depending on the [createIfNotExist] flag.
     * @param chapters chapter contents to be updated.
     * @param createIfNotExist create a new object if the contents is not in the database.
     *
     * @return episodes requested to be updated.
     */
    fun updateEpisodes(
        chapters: List<LocalAudiobookChapterVO>,
        createIfNotExist: Boolean
    ): List<LocalAudiobookChapterVO> {
        // Lookup uses audiobookId plus chapterNo, not chapterKey, yet a new object is keyed by
        // contentsId.
        return writeValue(CommonAudiobookRealm) { realm ->
            val episodes = mutableListOf<LocalAudiobookChapterVO>()
            for (chapterVO in Collections.unmodifiableList(chapters)) {
                var chapterRO = realm.where<AudiobookChapterRO>()
                    .equalTo("audiobookId", chapterVO.chapterVO.audiobookId)
                    .equalTo("chapterNo", chapterVO.chapterVO.chapterNo)
                    .findFirst()

                if (chapterRO == null) {
                    if (!createIfNotExist) {
                        Logger.info("skip updateEpisode : it's not in realmDB")
                        continue
                    }

                    chapterRO = realm.createObject<AudiobookChapterRO>(chapterVO.chapterVO.contentsId)
                }
                chapterRO ?: continue

                chapterRO.applyLocalChapterVO(chapterVO)
                // The object is already written at this point. A chapter failing conversion stays
                // stored but is left out of the returned list.
                val newEpisode = chapterRO.toLocalChapterVOIfValid(realm)

                if (newEpisode != null) {
                    // The re-read episode is then overlaid with the input's chapter fields.
                    newEpisode.copyChapter(chapterVO)
                    episodes.add(newEpisode)
                }
            }
            return@writeValue episodes
        }.orEmpty()
    }

    companion object
}
