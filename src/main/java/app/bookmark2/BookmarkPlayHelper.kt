/*
 * Starts playback from a saved bookmark. playBookmark first consults the mobile-data guard; if
 * playback is blocked, it shows an alert whose callback re-enters playBookmark. Otherwise it
 * either seeks the current player, when the bookmarked episode is already loaded, or checks the
 * episode through the repository on a coroutine and then calls fetchAndPlayEpisode. That method
 * loads and maps an episode list for the channel and episode ids and hands the first item to
 * playEpisode. playEpisode turns the item into a media item at the bookmark position and starts
 * it.
 */
package app.bookmark2

import androidx.fragment.app.FragmentActivity
import app.audiobook.repository.EpisodeRepository
import app.chapter3.EpisodeMapper
import app.chapter3.EpisodeSyncMapper
import io.reactivex.disposables.CompositeDisposable
import app.live.ModelProviderManager
import playback.log.Logger2
import app.playback.media.PlaybackTarget
import app.playback3.EpisodeRepository as EpisodeListLoader
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.playback3.PlaybackErrorObserver
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playrecord.PlayRecordController
import rx.scheduler.MainThreadScheduler
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

object BookmarkPlayHelper {
    fun playEpisode(vo: LocalEpisodeVO, position: Int) {
        val mediaItem = vo.toMedia(position.toLong())
        // Failures from the start command go to PlaybackErrorObserver, not back to the caller.
        PlaybackCommands.startPlaybackPlayListItem(mediaItem)
            .subscribeOn(MainThreadScheduler.mainThread())
            .subscribe(PlaybackErrorObserver())
    }

    fun fetchAndPlayEpisode(position: Int, channelId: Int, episodeId: Int) {
        EpisodeListLoader().getEpisodesAfter(channelId, episodeId)
            .map(EpisodeMapper())
            .flatMap(EpisodeSyncMapper())
            .subscribeOn(MainThreadScheduler.mainThread()).observeOn(MainThreadScheduler.mainThread())
            .subscribe({
                // Only the first loaded episode is played; an empty list plays nothing and shows
                // no message.
                if (it.isNotEmpty()) playEpisode(it[0], position)
            }, {
                // Any error while loading or mapping shows the same retry toast.
                ToastUtils.showToastResource(R.string.internal_server_error_please_retry)
            })
    }

    fun playBookmark(activity: FragmentActivity?, bookmarkModel: TalteNoModel, disposableCollection: CompositeDisposable) {
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            // activity is unwrapped with !!, so it must be non-null whenever mobile-data playback
            // is blocked.
            MobileDataUsageGuard.alertMobileDataUsage(activity!!, R.string.allow_and_play, {
                // After the user allows mobile data, the whole check runs again, and this time it
                // takes the else branch.
                playBookmark(activity, bookmarkModel, disposableCollection)
            })
        } else {
            val channelId = bookmarkModel.channelNo
            val episodeId = bookmarkModel.episodeNo
            val position = bookmarkModel.bookmark.getBookmarkTimeMs()
            // The ids are compared as strings; when that episode is already loaded, the player
            // only seeks to the bookmark time and resumes, without reloading.
            if (PlaybackManager.isPlayingContent(channelId.toString(), episodeId.toString())) {
                PlaybackManager.seekTo(position.toLong(), true)
                SoriPlayerManager.play()
            } else {
                ModelProviderManager.getModel(PlayRecordController::class.java).let {
                    GlobalScope.launch {
                        try {
                            // await suspends until the repository answers; a null episode skips
                            // playback silently.
                            EpisodeRepository.getEpisode(PlaybackTarget.ClipTarget(channelId, episodeId)).await()
                                ?.let { fetchAndPlayEpisode(position, channelId, episodeId) }
                        } catch (exception: java.lang.Exception) {
                            // Failures from the lookup are only logged, so the user sees nothing.
                            Logger2.error(exception)
                        }
                    }
                }
            }
        }
    }
}
