/*
 * Turns the stored play queue into view data: writers replace, append or clear OrderedPlayListItem
 * rows in PlayListRepository, and readers rebuild chapter or clip objects from each row's groupId
 * and memberId through the local repositories. currentClip and currentChapter first find the row
 * whose content id equals PlayList.playContentId, then look up only that item. Maybe.defer
 * postpones each lookup until subscription, and the ResultAction and Action wrappers hold the list
 * reads and the clearing as lambdas.
 */
package playlist2

import app.action.Action
import app.action.ResultAction
import app.audio.model.OrderedPlayListItem
import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import app.audiobook.chapter.applyDownloadInfo
import app.audiobook.db.AudiobookChapterDao
import app.audiobook.db.AudiobookChapterRepository
import app.audiobook.repository.ChapterRepository
import app.live.BaseModel
import app.playback.media.MediaType
import app.playback.media.PlaybackTarget
import playlist.PlayList
import app.playlist.repository.PlayListRepository
import app.playrecord3.PlayRecordRepository
import app.repository.EpisodeRepository
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import data.model.EpisodeKey
import playback.log.Logger2
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import kotlinx.coroutines.runBlocking

/**
playListRepositoryList를 활용해서 View를 위한 데이터 제공.
 */
object PlaylistProvider : BaseModel() {

    /**
     * Deferred, so pickCurrent reads PlayList.playContentId when subscribed, not when this Maybe
     * is built.
     */
    fun currentClip(): Maybe<LocalEpisodeVO?> {
        return Maybe.defer( { loadCurrentClip() })
    }

    fun currentChapter(): Maybe<LocalAudiobookChapterVO?> {
        return Maybe.defer( { this.loadCurrentChapter() })
    }

    fun chapterSnapshotListSource(): ResultAction<List<LocalAudiobookChapterVO?>> {
        return ResultAction({ this.getChapterListSource() })
    }

    fun clipSnapshotListSource(): ResultAction<List<LocalEpisodeVO>> {
        return ResultAction { getClipListSource() }
    }

    fun clearPlaylistAction(): Action {
        return Action { clearPlaylistState() }
    }

    /**
     * orders is matched by index, so it needs at least as many entries as playlist; e.g. three
     * items with orders [2, 0, 1] give the first item order 2. Clearing before saving makes this a
     * full replacement, not a merge.
     */
    fun setPlaylist(playlist: List<PlayItem>, orders: List<Int>, itemType: PlayItemType) {
        val orderedPlayListItems = playlist.mapIndexed { index, item -> OrderedPlayListItem(orders[index], itemType, item.groupId, item.memberId, item.contentsId, item.title, item.subTitle, item.thumbnailUrl) }
        playlistManager.clearAll()
        playlistManager.savePlayItems(orderedPlayListItems, itemType)
    }

    fun addToPlaylist(item: PlayItem) {
        // An appended item always gets order 0, and only CHAPTER, CHAPTER_SAMPLE and CLIP also
        // move the playback target; other types are stored without changing it.
        playlistManager.savePlayItem(OrderedPlayListItem(0, item.playItemType, item.groupId, item.memberId, item.contentsId, item.title, item.subTitle, item.thumbnailUrl))
        when (item.playItemType) {
                PlayItemType.CHAPTER -> PlayList.setPlayTarget(MediaType.CHAPTER, item.contentsId)
                PlayItemType.CHAPTER_SAMPLE -> PlayList.setPlayTarget(MediaType.SAMPLE, item.contentsId)
                PlayItemType.CLIP -> PlayList.setPlayTarget(MediaType.CLIP, item.contentsId)
                else -> {
                }
        }
    }

    private val playlistManager = PlayListRepository()
    private val episodeRepository = EpisodeRepository()
    private val chapterRepository = AudiobookChapterDao()
    private val chapterDao = AudiobookChapterRepository()
    private val playlistConverter = PlayRecordRepository()
    private val downloadRepository = AudiobookChapterDao()

    private fun clearPlaylistState() {
        playlistManager.clearAll()
    }

    private fun getChapterListSource(): List<LocalAudiobookChapterVO?> {
        // A null result from the repository yields an empty chapter list.
        val orderedPlayListItems = playlistManager.getAllPlayItems()
        val chapters = orderedPlayListItems?.map {
            val chapter = AudiobookChapterVO()
            chapter.audiobookId = it.groupId
            chapter.chapterNo = it.memberId.toInt()
            chapter.chapterTitle = it.title
            chapter.imageUrl = it.thumbnailUrl
            LocalAudiobookChapterVO(chapter)
        } ?: emptyList()
        // runBlocking holds the calling thread until the suspending getChapters call returns.
        return runBlocking { ChapterRepository.getChapters(chapters.map { PlaybackTarget.ChapterTarget(it.audiobookId, it.chapterNo) }) }
    }

    /**
     * Returns null when no stored row has the currently playing content id.
     */
    fun pickCurrent(): OrderedPlayListItem? {
        val currentPlayingId = PlayList.playContentId
        return playlistManager.getPlayItemByContentId(currentPlayingId)
    }

    private fun loadCurrentChapter(): MaybeSource<LocalAudiobookChapterVO?> {
        try {
            val current = pickCurrent()
            // Because && binds tighter than ||, this returns empty when nothing matches or the
            // item is neither CHAPTER nor CHAPTER_SAMPLE.
            if (current == null || current.playItemType != PlayItemType.CHAPTER && current.playItemType != PlayItemType.CHAPTER_SAMPLE) {
                return Maybe.empty()
            }
            val chapter = chapterDao.findLocalChapter(PlaybackTarget.ChapterTarget(current.groupId, current.memberId.toInt()))

            // Download details are merged only when both the local chapter and a download record
            // exist.
            if (chapter != null) {
                val dbChapter = chapterRepository.findDownloadChapter(chapter.audiobookId, chapter.chapterNo)
                if (dbChapter != null) {
                    chapter.applyDownloadInfo(dbChapter)
                }
            }
            return if (chapter == null) Maybe.empty() else Maybe.just(chapter)
        } catch (e: Exception) {
            Logger2.e(e)
            return Maybe.empty()
        }
    }

    private fun getClipListSource(): List<LocalEpisodeVO> {
        val orderedPlayList = playlistManager.getAllPlayItems()
        val keys = orderedPlayList?.map { EpisodeKey(it.groupId.toInt(), it.memberId.toInt()) }
        val localEpisodes = episodeRepository.getLocalEpisodes(keys)

        // If no local episodes come back, the clip list is empty.
        return localEpisodes?.let { playlistConverter.loadEpisodes(it) } ?: emptyList()
    }

    private fun loadCurrentClip(): MaybeSource<LocalEpisodeVO?> {
        try {
            val current = pickCurrent()
            // Only CLIP rows yield an episode; chapter rows complete empty here.
            if (current == null || current.playItemType != PlayItemType.CLIP) {
                return Maybe.empty()
            }
            val episode = episodeRepository.getLocalEpisode(PlaybackTarget.ClipTarget(current.groupId.toInt(), current.memberId.toInt()))
            return if (episode == null) Maybe.empty() else Maybe.just(episode)
        } catch (e: Exception) {
            Logger2.e(e)
            return Maybe.empty()
        }
    }

}
