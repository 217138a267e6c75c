/*
 * Backs a dialog of actions for one episode, exposing its title, play, download, like and comment
 * state as LiveData that the screen observes. Construction reads the stored download status and
 * then, on an IO coroutine, fills in playback state, play count, like state and comment count,
 * posting each result as it arrives. Click handlers log the action through EventTracker and then
 * either call the download, like or player managers directly or raise an event LiveData for the
 * host to act on. Methods marked @Subscribe receive download and playback events on a background
 * thread, match them to this episode and post the new state. The ViewModel adds itself to Tracker
 * in init and removes itself in onCleared.
 */
package app.episode3

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.binding3.TimeLinkListener
import app.audiobook.repository.EpisodeRepository
import app.chat.ChatCountResult
import app.content.type.ShareEvent
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.login3.LoginManager2
import app.network.naverCommentApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback4.isPlayStarted
import app.playcount.PrefetchQueue
import app.share2.ShareModelWrapper
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.params.CommentParams
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo
import com.naver.naveraudio.scheme.ClipScheme
import playback.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

class EpisodeMoreDialogViewModel(private val episode: EpisodeItem) : ViewModel() {
    private val shareInfo = ShareModelWrapper(episode)
    /**
     * Starts true only when PlaybackManager reports this channel and episode as the current
     * content; the init coroutine and playback-state events later narrow it to current content
     * that is actually playing.
     */
    val downloaded = MutableLiveData<Boolean>(PlaybackManager.isPlayingContent(episode.channelNo.toString(), episode.episodeNo.toString()))
    val title = MutableLiveData<String>(episode.title)
    val description = MutableLiveData<String>(episode.description)
    val playCount = MutableLiveData<Long>()
    val badges = MutableLiveData<List<Int>>()
    val duration = MutableLiveData<Long>(episode.playTimeMillisec)
    /**
     * -1 only until init copies episode.playPosition into it a few lines later.
     */
    val playPosition = MutableLiveData<Long>(-1)
    val loadingVisible = MutableLiveData<Boolean>(true)
    val episodeEvent = MutableLiveData<EpisodeItem>()
    val liveFlag = MutableLiveData<Boolean>(episode.isFromLive)
    val size = MutableLiveData<Long>(episode.approvalTimestamp)
    val fileSize = MutableLiveData<Long>(episode.fileSize)
    val downloadState = MutableLiveData<Int>(0) // 0:None, 1:LIMITTED, 2:DOWNLOADED, 3:DOWNLOADING
    val downloadProgress = MutableLiveData<Int>()
    val totalDuration = MutableLiveData<Long>(episode.liveLikeCount)
    val likedState = MutableLiveData<Boolean>(false)
    val likeCount = MutableLiveData<Long>(0)
    val commentCount = MutableLiveData<Long>(0)
    val thumbnailUrl = MutableLiveData<String>(episode.thumbnailUrl)
    val isLive = MutableLiveData<Boolean>(episode.isFromLive)
    val likeVisible = MutableLiveData<Boolean>(false)
    val shareTitle = MutableLiveData<String>()

    val deleteEvent = MutableLiveData<Unit>()
    val completedTitle = MutableLiveData<String>()
    val toastMessage = MutableLiveData<Int>()
    val likeEvent = MutableLiveData<Unit>()
    val loginRequired = MutableLiveData<Unit>()
    val pageUrl = MutableLiveData<String>("")
    /**
     * The host receives a callback together with the episode; invoking the callback only posts 0
     * to downloadState.
     */
    val downloadConfirm = MutableLiveData<Pair<() -> Unit, EpisodeItem>>()

    /**
     * Both are passed to EventTracker on every logAction call and stay null until the host assigns
     * them.
     */
    var logScreen: String? = null
    var logSection: String? = null

    init {
        Tracker.enqueue(this)
        val downloadInfo = EpisodeRepository.getDownloadInfo(episode.channelNo, episode.episodeNo)
        // Checks run in order, so a COMPLETED download shows 2 even for an episode whose
        // isAudioDownload is false.
        val statusCode = when {
            downloadInfo == DownloadState.COMPLETED -> 2
            downloadInfo == DownloadState.DOWNLOADING -> 3
            episode.isAudioDownload==false -> 1
            else -> 0
        }
        downloadState.value = statusCode
        // The badge uses the episode's own downloadState field, not the repository lookup above.
        badges.value = generateBadges(episode.downloadState.isCompletedState(), episode.isFromLive)
        playPosition.value = episode.playPosition

        // Work runs off the main thread, so every update here uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Current content that is paused counts as not playing and takes the first branch
                // with the stored position.
                val playing = PlaybackManager.isPlayingContent(episode.channelNo.toString(), episode.episodeNo.toString()) && PlaybackManager.isPlaying
                if (playing==false) {
                    downloaded.postValue(false)
                    loadingVisible.postValue(true)
                    playPosition.postValue(episode.playPosition)
                } else {
                    downloaded.postValue(true)
                    loadingVisible.postValue(false)
                    // Awaits a single position from the playback info provider; a null result
                    // posts a null position.
                    playPosition.postValue(PlaybackManager.getPlaybackInfoProvider().single.await()?.position)
                }
                PrefetchQueue().fetch(episode.audioId) {
                    Logger2.debug("play count load: $it")
                    playCount.postValue(it)
                }
               // The pair's first value is the liked flag and its second is the like count.
               LikeManager().fetchLike(EpisodeKey(episode.channelNo, episode.episodeNo).key) {
                    likeCount.postValue(it.second)
                    likedState.postValue(it.first)
                }
            // Starts its own coroutine, so comment-count failures are caught there and not by the
            // catch below.
            requestCommentCount(episode.channelNo, episode.episodeNo)
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }
    }

    fun onCommentClicked() {
        logAction("comment")
        shareTitle.value = episode.title
    }

    fun onMoreClicked() {
        logAction("more")
    }

    fun onDownloadClicked() {
        if (episode.isAudioDownload==false) {
            toastMessage.value = R.string.message_download_limited
            return
        }
        val downloadKey = EpisodeDownloadInfo.generateKey(episode.channelNo, episode.episodeNo)
        // The in-progress check comes before the file check, so an active download is cancelled
        // rather than deleted.
        var downloading = DownloadManager2.hasDownload(downloadKey, DownloadType.EPISODE)
        if (downloading) {
            logAction("cancel_download")
            DownloadFileManager.cancelEpisodeDownload(episode.channelNo, episode.episodeNo)
            downloadState.value = 0
            downloadProgress.value = 0
            toastMessage.value = R.string.download_canceled
        } else {
            var exists = DownloadFileManager.fileExists(episode.episodeUrl)
            if (exists) {
                logAction("delete")
                // Only signals the host; downloadState is left unchanged here.
                deleteEvent.value = Unit
                downloadProgress.value = 0
            } else {
                logAction("download")
                // When mobile data playback is not allowed, nothing is enqueued here and the
                // decision goes to the observer of downloadConfirm.
                if (MobileDataUsageGuard.isMobileDataPlaybackAllowed()==false) {
                    downloadConfirm.postValue(Pair({ downloadState.postValue(0) }, episode))
                } else {
                    // downloadState is not set here; incoming download events move it to 3 and
                    // then 2.
                    DownloadFileManager.enqueueEpisodeDownload(episode.channelNo, episode.episodeNo, episode.channelName, episode.title, episode.audioId, episode.fileSize, episode.thumbnailUrl)
                }
            }
        }
    }

    fun onLikeClicked() {
        val likeManager = LikeManager()
        val key = EpisodeKey(episode.channelNo, episode.episodeNo)
        // The login check runs before any state or count changes.
        if (LoginManager2.instance.isLoggedIn()==false) {
            loginRequired.postValue(Unit)
            return
        }
        // The count changes immediately; for example, liked with 10 likes becomes 9, and because
        // likedState still reads true, setEpisodeLike receives false. A null count stays null.
        val currentlyLiked = likedState.value == true
        if (currentlyLiked) {
            logAction("like_off")
            likeCount.value = likeCount.value?.minus(1)
            likedState.postValue(false)
        } else {
            logAction("like_on")
            likeCount.value = likeCount.value?.plus(1)
            likedState.postValue(true)
            likeEvent.value = Unit
        }
        // postValue is applied later, so likedState still holds the previous state here
        likeManager.setEpisodeLike(key, likedState.value == false)
    }

    /**
     * Raises closeEvent, then calls dismissAction if the host has set one.
     */
    fun onCloseClicked(view: View) {
        closeEvent.value = Unit
        dismissAction?.invoke()
    }

    fun onShareClicked() {
        logAction("share")
        shareEvent.value = ShareEvent(shareInfo)
    }

    fun onChannelClicked(view: View) {
        logAction("view channel")
        closeEvent.value = Unit
        // The host callback receives the channel number.
        channelClickAction?.invoke(episode.channelNo)
    }

    fun onEpisodeClicked() {
        episodeEvent.value = episode
    }

    fun onPlayPauseClicked() {
        val manager = PlaybackManager
        // Toggles the player only when this episode is the current, non-stopped content; otherwise
        // it asks the host to open the episode.
        if (manager.isPlayingContent(episode.channelNo.toString(), episode.episodeNo.toString()) && manager.isStopped==false) {
            if (manager.isPlaying) {
                SoriPlayerManager.pause()
                logAction("pause_header")
            } else {
                SoriPlayerManager.play()
                logAction("play_header")
            }
        } else {
            episodeEvent.value = episode
        }
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    /**
     * The download badge always comes before the live badge.
     */
    private fun generateBadges(isDownloaded: Boolean, isFromLive: Boolean): List<Int> {
        val badges = ArrayList<Int>()
        if (isDownloaded) {
            badges.add(R.drawable.ic_down_38_x_14)
        }
        if (isFromLive) {
            badges.add(R.drawable.ic_live_ended_badge)
        }
        return badges
    }

    /**
     * A failed request or a result that is not a ChatCountResult is logged and leaves commentCount
     * unchanged.
     */
    fun requestCommentCount(channelId: Int, episodeId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val commentParams = CommentParams.create(channelId, episodeId)
                val commentResponse = naverCommentApi.getCommentCount(commentParams)
                val countResult = commentResponse.result as ChatCountResult
                commentCount.postValue(countResult.count.toLong())
            } catch (e: Throwable) {
                Logger2.e(e)
            }
        }
    }

    private fun logAction(action: String) {
        EventTracker.trackEventChecked(logScreen, logSection, action)
    }

    /**
     * BACKGROUND delivery means this runs off the main thread, so it posts its values.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadProgressEvent(event: EpisodeDownloadEvent) {
        // A max of 0 is ignored, which also keeps the percentage divisions below from dividing by
        // zero.
        if (event.getMax()==0L) return
        if (event.channelNo==episode.channelNo && event.episodeNo==episode.episodeNo) {
            // After a cancel the file is removed, and the event still reaches
            // handleDownloadProgress, whose else branch posts 0 unless the episode is limited.
            if (event.getState()==DownloadState.CANCELED) {
                onDownloadReset()
            }
            // Integer math: 512 of 1024 gives 50, and 1023 of 1024 gives 99, so 100 appears only
            // when progress equals max.
            val percent = (event.getProgress() * 100 / event.getMax()).toInt()
            if (percent==100) {
                completedTitle.postValue(episode.title)
            }
            handleDownloadProgress(event)
        }
    }

    /**
     * Repeats the id match because the method can be reached on its own.
     */
    private fun handleDownloadProgress(event: EpisodeDownloadEvent) {
        if (event.channelNo==episode.channelNo && event.episodeNo==episode.episodeNo) {
            when {
                // A limited episode shows 1 whatever the event state is.
                episode.isAudioDownload==false -> downloadState.postValue(1)
                event.getState() == DownloadState.COMPLETED -> {
                    // Updates the shared episode object so later badge and state checks see the
                    // download as complete.
                    episode.downloadState = DownloadState.COMPLETED
                    downloadState.postValue(2)
                    badges.postValue(generateBadges(true, episode.isFromLive))
                }
                event.getState() == DownloadState.WAITING || event.getState() == DownloadState.DOWNLOADING -> {
                    // Has no zero-max guard of its own and depends on the caller having dropped
                    // such events.
                    val percent = (event.getProgress() * 100 / event.getMax()).toInt()
                    downloadState.postValue(3)
                    downloadProgress.postValue(percent)
                }
                else -> downloadState.postValue(0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadRemovedEvent(event: ChannelEpisode) {
        if (event.channelNo==episode.channelNo && event.episodeNo==episode.episodeNo) {
            badges.postValue(generateBadges(false, episode.isFromLive))
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlayPositionEvent(event: PlaybackProgressEvent) {
        // Position events carry no episode id, so they are filtered by whether this episode is the
        // current content.
        if (PlaybackManager.isPlayingContent(episode.channelNo.toString(), episode.episodeNo.toString())) {
            playPosition.postValue(event.getPosition())
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangeEvent(event: PlaybackStateEvent) {
        if (PlaybackManager.isPlayingContent(episode.channelNo.toString(), episode.episodeNo.toString())) {
            // A started state shows the content as playing and hides the loading indicator; any
            // other state does the reverse.
            val playing = event.state.isPlayStarted()
            downloaded.postValue(playing)
            loadingVisible.postValue(!playing)
        }
    }

    /**
     * downloadState is posted as 0 right away, while episode.downloadState becomes NONE only when
     * the removal callback runs.
     */
    fun onDownloadReset() {
        DownloadFileManager.removeEpisodeWithCallback(
            episode.episodeUrl,
            episode.channelNo,
            episode.episodeNo,
            episode.thumbnailUrl
        ) {
            episode.downloadState = DownloadState.NONE
        }
        downloadState.postValue(0)
    }

    /**
     * onSeek posts a clip request for this episode at the given position, and onLink sets pageUrl,
     * which requires the main thread.
     */
    val playerListener = object : TimeLinkListener {
        override fun onSeek(playPosition: Long) {
            clipEvent.postValue(ClipScheme(episode.channelNo, episode.episodeNo, playPosition, true, null))
        }

        override fun onLink(url: String) {
            pageUrl.value = url
        }
    }

    /**
     * Optional host callbacks; when they are null, the close and channel clicks only raise
     * closeEvent.
     */
    var dismissAction: (() -> Unit)? = null
    var channelClickAction: ((Int) -> Unit)? = null

    val shareEvent = MutableLiveData<ShareEvent>()
    val closeEvent = MutableLiveData<Unit>()
    val clipEvent = MutableLiveData<ClipScheme>()

    /**
     * Builds the ViewModel with the given episode and throws IllegalArgumentException for any
     * class it cannot produce.
     */
    class EpisodeMoreDialogViewModelFactory(private val episode: EpisodeItem) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(EpisodeMoreDialogViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return EpisodeMoreDialogViewModel(episode) as T
            }
            throw IllegalArgumentException("Unknown ViewModel")
        }
    }
}
