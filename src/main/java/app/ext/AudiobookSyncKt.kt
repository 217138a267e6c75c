/*
 * Copies server play records and like and play-count responses into local play-history models and
 * in-memory caches. The apply and merge functions look up each local item's record by contents id
 * and change the item in place. They then save the resulting records with a repository or
 * controller action, run synchronously through execute(), and return the same list. The cache
 * functions fill the like and play-count lookups. The index and isSame helpers find the rows that
 * match an event or a target by their identifying numbers.
 */
package app.ext

import app.audiobook.download.AudiobookDownloadRepository
import app.audiobook.playhistory.PlayHistoryAudioBookModel
import app.analytics.TrackingIds.buildAudiobookChapterId
import app.analytics.TrackingIds.buildEpisodeId
import app.download4.AudiobookChapter2
import app.download4.EpisodeDownloadEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.live.ModelProviderManager
import app.playcount.PlayCountInfo
import app.playcount.PlayCountTracker
import app.playhistory.MyPlayHistoryClipModel
import app.playrecord.PlayRecordController
import app.util2.CollectionUtils
import audiobook.event.ChapterKey
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.SimpleRecordableVO
import com.naver.naveraudio.network.api.response.LikeInfoCollectionResponse
import com.naver.naveraudio.network.api.response.PlaybackCountResponse
import com.naver.naveraudio.network.api.response.UserChapterRecord
import com.naver.naveraudio.network.api.response.UserEpisodeRecord
import com.naver.naveraudio.network.api.response.parseLike
import com.naver.naveraudio.network.api.response.parseLikeCount
import library.playhistory.PlayHistoryChannel
import like.ContentsLookup
import like.LikeState
import app.util3.StringUtils

fun List<PlayHistoryAudioBookModel>.applyChapterRecords(data: List<UserChapterRecord>): List<PlayHistoryAudioBookModel> {
    // An empty or null receiver returns at once, so neither the download lookup nor the save runs.
    if (CollectionUtils.isNullOrEmpty(this)) {
        return this
    }
    val repository = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
    // Runs synchronously on the calling thread; a null result makes every chapter's selected flag
    // false.
    val downloadedVOs = repository.loadDownloadedChaptersAction().execute()
    mutableListOf<SimpleRecordableVO>().also { cache ->
        forEach { chapter ->
            data.firstOrNull { it.contentsId == buildAudiobookChapterId(chapter.audiobookId, chapter.chapterNo) }?.apply {
                chapter.lastPosition = playPositionMillisec
                chapter.selected = downloadedVOs?.firstOrNull { it.audiobookId == chapter.audiobookId && it.chapterNo == chapter.chapterNo } != null
                // Each saved record is stamped with the current wall-clock time rather than a time
                // from the record.
                cache.add(SimpleRecordableVO(contentsId, chapter.audiobookId, chapter.chapterNo.toString(), playPositionMillisec, isComplete, System.currentTimeMillis()))
            }
        }
    }.also {
        // The save runs even when no chapter matched, with an empty list.
        repository.saveChaptersAction(it).execute()
    }
    return this
}

fun LikeInfoCollectionResponse.cacheLikeInfo() {
    // A null or empty contents list caches nothing; entries with the same normalized id overwrite
    // earlier ones.
    contents?.takeIf { it.isNotEmpty() }?.forEach {
        val count = it.parseLikeCount()
        val like = it.parseLike()
        ContentsLookup.cache.put(StringUtils.normalize(it.contentsId).toString(), LikeState(like, count))
    }
}

fun PlaybackCountResponse.cachePlaybackCounts() {
    audioIds?.takeIf { it.isNotEmpty() }?.forEach {
        val playbackCount = PlayCountTracker.INSTANCE.cache.get(it.audioId) as PlayCountInfo?
        if (playbackCount == null || (PlayCountInfo.ExpiryChecker.isExpired(playbackCount) && playbackCount.count <= it.playCount)) {
            PlayCountTracker.INSTANCE.cache.put(it.audioId, PlayCountInfo(it.playCount))
        }
    }
}

/**
 * Matches on channel number alone, so any episode of the target's channel hits; a null target
 * gives -1.
 */
fun List<PlayHistoryChannel>.indexOfEpisode(target: LocalEpisodeVO?) =
        indexOfFirst { target != null && it.channelNo == target.channelNo }

fun List<PlayHistoryChannel>.applyEpisodeRecords(data: List<UserEpisodeRecord>): List<PlayHistoryChannel> {
    if (CollectionUtils.isNullOrEmpty(this)) {
        return this
    }
    val controller = ModelProviderManager.getModel(PlayRecordController::class.java)
    // As with chapters, a null download list marks every episode unselected, and the save below
    // runs even when nothing matched.
    val downloadVOs = controller.loadDownloadedEpisodesAction().execute()
    mutableListOf<SimpleRecordableVO>().also { cache ->
        forEach { episode ->
            data.firstOrNull { it.contentsId == buildEpisodeId(episode.channelNo, episode.episodeNo) }?.apply {
                episode.playPosition = playPositionMillisec
                episode.isSelected = downloadVOs?.firstOrNull { it.channelNo == episode.channelNo && it.episodeNo == episode.episodeNo } != null
                cache.add(SimpleRecordableVO(contentsId, episode.channelNo.toString(), episode.episodeNo.toString(), playPositionMillisec, isComplete, System.currentTimeMillis()))
            }
        }
    }.also { controller.saveRecordsAction(it).execute() }
    return this
}

fun List<MyPlayHistoryClipModel>.indexOfEpisodeRow(target: LocalEpisodeVO?) =
        indexOfFirst { target != null && it.channelNo == target.channelNo && it.episodeNo == target.episodeNo }

fun List<LocalEpisodeVO>.mergeEpisodeRecords(data: List<UserEpisodeRecord>): List<LocalEpisodeVO> {
    if (CollectionUtils.isNullOrEmpty(this)) {
        return this
    }
    forEach { episode ->
        data.firstOrNull { it.contentsId == episode.contentsId }?.apply {
            // A record with a zero timestamp can still flag the episode as new without touching
            // its position.
            if (timestamp == 0L && isNew) {
                episode.isNew = isNew
            }
            // Newer records win: a local timestamp of 100 against a record of 200 copies position,
            // timestamp, completion and new flag, while an equal or older record leaves the
            // episode as it is.
            if (StringUtils.isEqual(episode.contentsId, contentsId) && episode.playRecordTimestamp < timestamp) {
                episode.playPosition = playPositionMillisec
                episode.playRecordTimestamp = timestamp
                episode.isComplete = isComplete
                episode.isNew = isNew
            }
        }
    }
    // Saves every episode in the list, changed or not.
    ModelProviderManager.getModel(PlayRecordController::class.java).saveRecordsAction(this).execute()
    return this
}

/**
 * Compares only audiobook ids, so the first row of the same audiobook is returned whatever its
 * chapter number.
 */
fun List<PlayHistoryAudioBookModel>.indexOfChapter(target: LocalAudiobookChapterVO?) =
        indexOfFirst { it.audiobookId == target?.audiobookId }

/**
 * These predicates are false for a null receiver and otherwise compare the channel and episode
 * numbers, or the audiobook id and chapter number, with the event's.
 */
fun LocalEpisodeVO?.isSameEpisodeEvent(bus: EpisodeDownloadEvent) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
fun PlayHistoryAudioBookModel?.isSameChapterEvent(bus: ChapterKey) = this != null && audiobookId == bus.audiobookId && chapterNo == bus.chapterNo
fun PlayHistoryAudioBookModel?.isSameChapterBusEvent(bus: AudiobookChapter2) = this != null && audiobookId == bus.audiobookId && chapterNo == bus.chapterNo
fun PlayHistoryChannel?.isSameEpisodeItem(bus: ChannelEpisode) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
fun PlayHistoryChannel?.isSameEpisodeItemEvent(bus: EpisodeDownloadEvent) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
fun MyPlayHistoryClipModel?.isSameEpisodeRow(bus: ChannelEpisode) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
fun MyPlayHistoryClipModel?.isSameEpisodeRowTriple(bus: LikeClipEvent) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
fun MyPlayHistoryClipModel?.isSameEpisodeRowEvent(bus: EpisodeDownloadEvent) = this != null && channelNo == bus.channelNo && episodeNo == bus.episodeNo
