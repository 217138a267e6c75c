/*
 * Backs an episode's action screen: it exposes episode fields and fetched counts as LiveData,
 * turns clicks into one-shot LiveData events or direct calls to download, playback, like and clip
 * APIs, and keeps progress and playing state current through EventBus callbacks. Construction must
 * happen on the main thread, because init and updateMenuLabels use setValue; init then starts an
 * IO coroutine that loads playing state, position, play count, like state and comment count. Every
 * click is logged with whatever page and referrer the setters last stored, which are null until
 * set. Tracker.enqueue in init and Tracker.dequeue in onCleared bracket the instance's lifetime.
 */
package app.episode2

import android.view.View
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.type.ShareEvent
import app.download3.DownloadState
import app.download3.DownloadType
import app.download4.EpisodeDownloadEvent
import app.download7.DownloadFileManager
import app.episode3.EpisodeItem
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.event3.VoiceCreatorClipEvent
import app.login3.LoginManager2
import app.network.getAudioClipApi
import app.network.getNaverCommentApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback4.isPlayStarted
import app.playcount.PrefetchQueue
import app.share2.ShareModelWrapper
import app.tracking.Tracker
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.params.CommentParams
import com.naver.naveraudio.network.api.params.ReportParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.VoiceCreatorAcceptanceResponse
import com.naver.naveraudio.network.download.DownloadManager2
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import data.model.EpisodeKey
import like.LikeManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

/**
 * The episode passed in is shared and changed here: the download handlers write its downloadState.
 */
class CreatorMoreDialogViewModel(
    val episode: EpisodeItem
) : ViewModel() {

    /**
     * Seeded once from the episode; nothing in this class writes title, description,
     * playCountValue or creatorUrl again.
     */
    val title = MutableLiveData(episode.thumbnailUrl)
    val description = MutableLiveData(episode.title)
    private val likeCount = MutableLiveData(episode.approvalTimestamp)
    val playCountValue = MutableLiveData(episode.fileSize)
    val playCount = MutableLiveData<Long>()
    val episodeName = MutableLiveData(episode.nickname ?: "")

    private val badgeIds = MutableLiveData<List<Int>>()
    private val shareLinkBuilder = ShareModelWrapper(episode)

    val isPublic = MutableLiveData(episode.isFromLive)
    private val isLikeDisabled = MutableLiveData<Boolean>(false)
    /**
     * Only checks whether the player holds this episode, not whether it is playing; init refines
     * this with PlaybackManager.isPlaying.
     */
    val isPlayingFlag = MutableLiveData<Boolean>(isPlayingEpisode(episode))

    val totalDuration = MutableLiveData(episode.playTimeMillisec)
    /**
     * The -1 is replaced synchronously in init, so observers never see it.
     */
    val position = MutableLiveData<Long>(-1)
    val isNotDownloaded = MutableLiveData<Boolean>(true)

    val playEpisodeRequest = MutableLiveData<EpisodeItem>()
    val downloadState = MutableLiveData<Int>(0)
    val downloadProgress = MutableLiveData<Int>()

    /**
     * Holds the first value of the fetchLike result and is the flag that onLikeClicked toggles.
     */
    val isPlaying = MutableLiveData<Boolean>(false)
    val likeCountValue = MutableLiveData<Long>()
    val commentCount = MutableLiveData<Long>()
    val creatorUrl = MutableLiveData(episode.description)
    val isPlayingState = MutableLiveData<Boolean>(true)
    val firstMenuLabel = MutableLiveData<Int>(0)
    val secondMenuLabel = MutableLiveData(0)
    val deleteEvent = MutableLiveData<Unit>()
    val reportEvent = MutableLiveData<Unit>()
    val shareText = MutableLiveData<String>()
    val downloadMessage = MutableLiveData<String>()
    val messageResId = MutableLiveData<Int>()

    val playEvent = MutableLiveData<Unit>()
    val commentText = MutableLiveData<String>()
    val shareEvent = MutableLiveData<ShareEvent>()
    val voiceAcceptanceEvent = MutableLiveData<Pair<VoiceCreatorAcceptanceResponse, EpisodeItem>>()
    val deletedEvent = MutableLiveData<Unit>()
    val recordEvent = MutableLiveData<EpisodeItem>()
    val reportPageEvent = MutableLiveData<String>()
    val apiErrorEvent = MutableLiveData<ApiError>()
    val downloadRequestEvent = MutableLiveData<Pair<() -> Unit, EpisodeItem>>()
    val deleteClipEvent = MutableLiveData<Unit>()

    init {
        Tracker.enqueue(this)
        // Maps the episode to the int state the UI reads, with the download flag checked first: an
        // episode with isAudioDownload false gives 1 even if DOWNLOADING, DOWNLOADING gives 3,
        // COMPLETED gives 2, anything else gives 0.
        downloadState.value = when {
            !episode.isAudioDownload -> 1
            episode.downloadState == DownloadState.DOWNLOADING -> 3
            episode.downloadState == DownloadState.COMPLETED -> 2
            else -> 0
        }

        position.value = episode.playPosition
        updateMenuLabels(episode)
        // Runs off the main thread, so every update inside uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // isPlayingFlag and isNotDownloaded are always posted as opposites, here and in
                // onPlaybackStateChangeEvent.
                if (isPlayingEpisode(episode) && PlaybackManager.isPlaying) {
                    isPlayingFlag.postValue(true)
                    isNotDownloaded.postValue(false)
                    // The position comes from the player only when this episode is both current
                    // and playing; otherwise the stored playPosition is kept.
                    position.postValue(PlaybackManager.getPlaybackInfoProvider().single.await()?.position)
                } else {
                    isPlayingFlag.postValue(false)
                    isNotDownloaded.postValue(true)
                    position.postValue(episode.playPosition)
                }

                // The play count, like state and comment count arrive through callbacks or
                // separate coroutines, so they may land in any order after this block returns.
                val playCountLoader = PrefetchQueue()
                playCountLoader.load(episode.audioId) {
                    Logger2.debug("play count load: $it")
                    playCount.postValue(it)
                }
                LikeManager().fetchLike(
                    EpisodeKey(episode.channelNo, episode.episodeNo).key
                ) {
                    likeCountValue.postValue(it.second)
                    isPlaying.postValue(it.first)
                }
                this@CreatorMoreDialogViewModel.requestCommentCount(episode.channelNo, episode.episodeNo)
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }
    }

    private fun isPlayingEpisode(episode: EpisodeItem): Boolean {
        val isPlaying = PlaybackManager.isPlayingContent(
            episode.channelNo.toString(),
            episode.episodeNo.toString()
        )
        return isPlaying
    }

    private fun requestEditRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The acceptance response is paired with the episode so the observer gets both in
                // one event; on any exception an empty ApiError is posted instead, and the update
                // action is logged either way.
                voiceAcceptanceEvent.postValue(
                    Pair(
                        getAudioClipApi()
                            .getVoiceCreatorAcceptance(episode.channelNo).await(),
                        episode
                    )
                )
            } catch (e: Exception) {
                apiErrorEvent.postValue(ApiError())
            }
            logAction("update")
        }
    }

    private fun requestRecord() {
        // A logged-out user gets deletedEvent and nothing is logged; the same branch appears in
        // onLikeClicked.
        if (!LoginManager2.instance.isLoggedIn()) {
            deletedEvent.postValue(Unit)
            return
        }

        // setValue here means requestRecord must run on the main thread.
        recordEvent.value = episode
        logAction("record")
    }

    private fun logAction(value: String) {
        EventTracker.trackEventChecked(logPage, logReferrer, value)
    }

    private var logPage: String? = null
    private var logReferrer: String? = null

    private fun requestReport() {
        val reportText = ReportParams.build(
            episode.channelNo, episode.episodeNo
        )
        reportPageEvent.value = reportText
        logAction("report")
    }

    /**
     * The two labels line up with the click handlers: for an episode with isRegistUserId,
     * onEditClicked edits and onReportClicked posts reportEvent; otherwise they record and report.
     */
    @UiThread
    private fun updateMenuLabels(episode: EpisodeItem) {
        val labels = if (episode.isRegistUserId) {
            R.string.edit_article to R.string.delete
        } else {
            R.string.participate_record to R.string.report
        }
        firstMenuLabel.value = labels.first
        secondMenuLabel.value = labels.second
    }

    fun onCommentClicked() {
        logAction("comment")
        commentText.value = episode.title
    }

    fun onMoreClicked() {
        logAction("more")
    }

    fun onDownloadClicked() {
        val key = EpisodeDownloadInfo.generateKey(episode.channelNo, episode.episodeNo)
        // Three cases in order: an active download is cancelled and reset to state 0 and progress
        // 0; an existing file only raises deleteEvent; otherwise a new download starts.
        if (DownloadManager2.hasDownload(key, DownloadType.EPISODE)) {
            logAction("cancel_download")
            DownloadFileManager.cancelEpisodeDownload(episode.channelNo, episode.episodeNo)
            downloadState.value = 0
            downloadProgress.value = 0
            messageResId.value = R.string.download_canceled
        } else {
            val channelEpisodeFile =
                DownloadFileManager.getChannelEpisodeFile(episode.channelNo, episode.episodeNo)
            // This branch removes nothing itself; the file is removed only when deleteDownload
            // runs.
            if (DownloadFileManager.fileExists(channelEpisodeFile)) {
                logAction("delete")
                downloadProgress.value = 0
                deleteEvent.value = Unit
            } else {
                logAction("download")
                // When the guard refuses, the observer gets a callback that resets downloadState
                // to 0 together with the episode, and no download is enqueued here.
                if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
                    downloadRequestEvent.postValue(
                        Pair(
                            { downloadState.postValue(0) },
                            episode
                        )
                    )
                } else {
                    DownloadFileManager.enqueueEpisodeDownload(
                        episode.channelNo,
                        episode.episodeNo,
                        episode.channelName,
                        episode.title,
                        episode.audioId,
                        episode.fileSize,
                        episode.thumbnailUrl
                    )
                }
            }
        }
    }

    fun onLikeClicked() {
        val likeController = LikeManager()
        val key = EpisodeKey(episode.channelNo, episode.episodeNo)
        if (!LoginManager2.instance.isLoggedIn()) {
            deletedEvent.postValue(Unit)
            return
        }

        // The count changes by one locally before the server call; for example, liked with a count
        // of 10 becomes 9 and not liked, and setEpisodeLike then receives false.
        if (isPlaying.value == true) {
            logAction("like_off")
            likeCountValue.value = likeCountValue.value?.minus(1)
            isPlaying.postValue(false)
        } else {
            logAction("like_on")
            likeCountValue.value = likeCountValue.value?.plus(1)
            isPlaying.postValue(true)
            this.playEvent.value = Unit
        }
        // postValue is applied later, so this still reads the state from before the click
        likeController.setEpisodeLike(key, isPlaying.value == false)
    }

    fun onShareClicked() {
        logAction("share")
        shareEvent.value = ShareEvent(shareLinkBuilder)
    }

    /**
     * The view argument is not used; the choice rests only on isRegistUserId.
     */
    fun onEditClicked(view: View) {
        if (episode.isRegistUserId) {
            requestEditRecord()
        } else {
            requestRecord()
        }
    }

    fun onReportClicked(view: View) {
        if (episode.isRegistUserId) {
            reportEvent.postValue(Unit)
        } else {
            requestReport()
        }
    }

    /**
     * Unlike togglePlayHeader, this only ever resumes the current episode and never pauses it.
     */
    fun onPlayHeaderClicked() {
        if (isPlayingEpisode(episode)) {
            SoriPlayerManager.play()
            logAction("play_header")
        } else {
            playEpisodeRequest.value = episode
        }
    }

    fun deleteDownload() {
        // The episode's own state becomes NONE only when the callback runs, while the LiveData
        // state is posted as 0 at once; postValue lets this run from the background subscriber.
        DownloadFileManager.removeEpisodeWithCallback(episode.episodeUrl, episode.channelNo, episode.episodeNo, episode.thumbnailUrl) {
            episode.downloadState = DownloadState.NONE
        }
        downloadState.postValue(0)
        messageResId.postValue(R.string.message_download_deleted)
    }

    fun requestCommentCount(channelNo: Int, episodeNo: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = CommentParams.create(channelNo, episodeNo)
                // The count is widened to Long to match commentCount; any exception is only
                // logged, so commentCount stays unset.
                val response = getNaverCommentApi().getCommentCount(params)
                commentCount.postValue(response.result.count.toLong())
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }
    }

    fun requestDeleteClip() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The clip event and deleteClipEvent are sent only after the delete call
                // completes; any exception posts network_error, and neither event fires.
                getAudioClipApi().deleteVoiceCreatorClip(episode.channelNo, episode.episodeNo).await()
                val event = VoiceCreatorClipEvent(episode.channelNo, episode.episodeNo, VoiceCreatorClipEvent.EventType.DELETE)
                Tracker.track(event)
                deleteClipEvent.postValue(Unit)
            } catch (e: Exception) {
                messageResId.postValue(R.string.network_error)
            }
        }
    }

    fun setLogReferrer(referrer: String?) {
        logReferrer = referrer
    }

    fun setLogPage(page: String?) {
        logPage = page
    }

    /**
     * For the current episode this pauses or resumes based on PlaybackManager.isPlaying; for any
     * other episode it only requests playback through playEpisodeRequest.
     */
    fun togglePlayHeader() {
        if (isPlayingEpisode(episode)) {
            if (PlaybackManager.isPlaying) {
                SoriPlayerManager.pause()
                logAction("pause_header")
            } else {
                SoriPlayerManager.play()
                logAction("play_header")
            }
        } else {
            playEpisodeRequest.value = episode
        }
    }

    /**
     * BACKGROUND mode never delivers on the main thread, so all subscriber methods here must use
     * postValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadProgressEvent(event: EpisodeDownloadEvent) {
        // Skipping events with a max of zero avoids the division by zero below.
        if (event.max == 0L) {
            return
        }
        if (event.channelNo == episode.channelNo && event.episodeNo == episode.episodeNo) {
            // A cancelled download still goes on to post its progress after deleteDownload.
            if (event.state == DownloadState.CANCELED) {
                deleteDownload()
            }
            // Integer division truncates, so 100 appears only when progress reaches max: 512 of
            // 2048 gives 25, and 2047 of 2048 gives 99.
            val progress = (event.progress * 100 / event.max).toInt()
            downloadProgress.postValue(progress)
            if (progress == 100) {
                episode.downloadState = DownloadState.COMPLETED
                badgeIds.postValue(listOf(R.drawable.ic_down_38_x_14))
                shareText.postValue(episode.title)
            }
        }
    }

    /**
     * Clears the badge list for this episode only; downloadState is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDownloadRemovedEvent(event: ChannelEpisode) {
        if (event.channelNo == episode.channelNo && event.episodeNo == episode.episodeNo) {
            badgeIds.postValue(emptyList())
        }
    }

    /**
     * Position events carry no episode, so this relies on this episode being the current content.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlayPositionEvent(event: PlaybackProgressEvent) {
        if (isPlayingEpisode(episode)) {
            position.postValue(event.position)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChangeEvent(event: PlaybackStateEvent) {
        if (isPlayingEpisode(episode)) {
            val isPlaying = event.state.isPlayStarted()
            isPlayingFlag.postValue(isPlaying)
            isNotDownloaded.postValue(!isPlaying)
        }
    }

    /**
     * Undoes the Tracker.enqueue done in init.
     */
    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }
}
