/*
 * Keeps the download fields of items in the current play list in step with the stored chapter and
 * episode records, and forwards playback position changes to PlayList. Each handler is an EventBus
 * subscriber that looks up the matching item in PlayList.pagedListLiveData, copies fields from
 * ChapterRepository or EpisodeRepository onto that same object, and then emits the item's key on
 * PlayList.titleSubjectValue. The class holds no state of its own, and its methods are only called
 * while an instance is registered with EventBus.
 */
package playlist

import app.download3.DownloadState
import app.download4.AudiobookChapter2
import app.download4.EpisodeDownloadEvent
import app.event.PlaybackProgressEvent
import app.event3.ChannelEpisode
import app.playback.media.PlaybackTarget
import app.audiobook.repository.ChapterRepository
import app.audiobook.repository.EpisodeRepository
import audiobook.event.ChapterKey
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadEventHandler {

    /**
     * Copies the stored download fields onto the matching chapter of the current play list.
     */
    private fun updateChapterDownloadState(audiobookId: String, chapterNo: Int) {
        // With no list loaded the value is null, and the method returns without touching any
        // repository.
        val pagedList = PlayList.pagedListLiveData.value

        // Items of other types map to null, so find skips them; the scan is linear over the loaded
        // items and takes the first chapter whose audiobookId and chapterNo both match.
        val chapterItem: LocalAudiobookChapterVO? = pagedList?.map { it as? LocalAudiobookChapterVO }?.find { chapterItem ->
                    chapterItem?.audiobookId == audiobookId && chapterItem.chapterNo == chapterNo
                }

        if (chapterItem != null) {
            // The stored record is read only when the chapter is present in the list; a missing
            // record leaves the item unchanged.
            val updateItem = ChapterRepository.getLocalChapter(PlaybackTarget.ChapterTarget(audiobookId, chapterNo))

            if (updateItem != null) {
                // The item is changed in place, so no new list is posted and LiveData observers
                // are not notified by these assignments.
                chapterItem.downloadState = updateItem.downloadState
                chapterItem.downloadedFileSize = updateItem.downloadedFileSize
            }
        }
    }

    /**
     * Copies the stored download fields onto the matching episode of the current play list.
     */
    private fun updateEldeLiaState(channelNo: Int, episodeNo: Int) {
        // Same lookup as the chapter case, keyed by channelNo and episodeNo over LocalEpisodeVO
        // items.
        val pagedList = PlayList.pagedListLiveData.value

        val episodeItem: LocalEpisodeVO? = pagedList?.map { it as? LocalEpisodeVO }?.find { episodeItem ->
                    episodeItem?.channelNo == channelNo && episodeItem.episodeNo == episodeNo
                }

        if (episodeItem != null) {
            val updateItem = EpisodeRepository.findLocalEpisode(PlaybackTarget.ClipTarget(channelNo, episodeNo))

            if (updateItem != null) {
                episodeItem.downloadState = updateItem.downloadState
                // Progress and duration are copied together with the state, so a removed or
                // finished download shows consistent values.
                episodeItem.downloadFileProgress = updateItem.downloadFileProgress
                episodeItem.downloadFileDuration = updateItem.downloadFileDuration
            }
        }
    }

    /**
     * BACKGROUND mode runs the handler off the main thread, so the list is read and items are
     * mutated on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onChapterDownloadEvent(event: AudiobookChapter2) {
        Logger2.info("onChapterDownloadEvent : ${event.audiobookId} ${event.chapterNo}")

        // Only COMPLETED updates the list; every other download state is logged and otherwise
        // ignored.
        if (event.state == DownloadState.COMPLETED) {
            updateChapterDownloadState(event.audiobookId, event.chapterNo)
            // The key is emitted only after the item has been updated, so a subscriber that reads
            // the item sees the new state; it is emitted even when the chapter is not in the
            // current list.
            PlayList.titleSubjectValue.onNext(PlaybackTarget.ChapterTarget(event.audiobookId, event.chapterNo).key())
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onChapterDownloadRemovedEvent(event: ChapterKey) {
        Logger2.info("onChapterDownloadRemovedEvent : ${event.audiobookId} ${event.chapterNo}")

        // Removal has no state check: the stored record is copied whatever it now holds.
        updateChapterDownloadState(event.audiobookId, event.chapterNo)
        PlayList.titleSubjectValue.onNext(PlaybackTarget.ChapterTarget(event.audiobookId, event.chapterNo).key())
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEldeLiaEvent(event: EpisodeDownloadEvent) {
        Logger2.info("onEldeLiaEvent : ${event.channelNo} ${event.episodeNo}")
        if (event.state == DownloadState.COMPLETED) {
            updateEldeLiaState(event.channelNo, event.episodeNo)
            PlayList.titleSubjectValue.onNext(PlaybackTarget.ClipTarget(event.channelNo, event.episodeNo).key())
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEldeLiaRemovedEvent(event: ChannelEpisode) {
        Logger2.info("onEldeLiaRemovedEvent : ${event.channelNo} ${event.episodeNo}")

        // Same as the chapter removal: the copy and the key emission happen on every event.
        updateEldeLiaState(event.channelNo, event.episodeNo)
        PlayList.titleSubjectValue.onNext(PlaybackTarget.ClipTarget(event.channelNo, event.episodeNo).key())
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackPositionChangeEvent(event: PlaybackProgressEvent) {
        // Only the position is forwarded; the event carries no item key here.
        PlayList.updatePlayPosition(event.position)
    }
}
