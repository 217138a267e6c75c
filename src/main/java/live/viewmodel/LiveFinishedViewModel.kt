/*
 * Backs the screen shown after a live broadcast ends: it loads the broadcast's stats and replay
 * content, then drives the LiveData the view observes for the ended message, replay button,
 * banner, tooltip and subscribe button. Construction starts two independent IO coroutines. One
 * produces statsText; the other fetches content, channel, clip existence and manager rights in
 * sequence, each step reading fields such as channelNo, episodeNo and channel written by earlier
 * steps. Click handlers log tracking events when contentId is non-blank, then post one-shot events
 * (replay URI, close, login snackbar) or launch a subscribe request whose result restyles the
 * button and updates the cached channel.
 */
package live.viewmodel

import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.audio.ui.EdgeToEdgeActivity
import app.audiobook.repository.EpisodeRepository
import app.event3.LikeCountUpdate
import app.image.PhotoInfraUrls
import app.image.ImageSizeSpec
import app.live.ModelProviderManager
import playback.log.Logger2
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.network.NetworkMonitor
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.playback.media.toId
import app.playrecord.ChannelRecordController
import app.scheme.ClipSchemeParser
import app.tracking.Tracker
import app.util2.ErrorUiHelper
import app.util2.EventTracker
import app.util2.MathUtils
import app.util2.ResourceUtils
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.utils.ChannelSubscriptionApiUtils
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import livedata.SingleLiveEvent
import retrofit2.HttpException

class LiveFinishedViewModel(val liveNo: Int, app: Application) : DisposableViewModel(app) {
    /**
     * Read only for tracking; each handler skips its event when this is null or blank.
     */
    var contentId : String? = null
    /**
     * Stays -1 until initFinishedInfo loads content, and also when the content or its number is
     * absent. onReplayClick and subscribe requests use whatever value is here at click time.
     */
    var channelNo: Int = -1
    var episodeNo: Int = -1
    /**
     * Cached channel whose isSubscribed decides the button style, the tracking label and whether a
     * click subscribes or unsubscribes. A successful request overwrites that flag.
     */
    var channel : ChannelVO? = null
    /**
     * The replay button is shown only when this is true and the server also reports manager
     * rights.
     */
    var manager = false

    val endedInfo = MutableLiveData<String>()
    /**
     * Used for the login prompt, so a single post reaches the observer once rather than again on
     * every re-observation.
     */
    val subscribeDialog = SingleLiveEvent<SnackBarFactory.SnackBarLayout>()
    val replayUri = MutableLiveData<Uri?>()
    /**
     * The three button fields hold resource IDs, not values, and are always posted together so
     * text, icon and background stay matched.
     */
    val subscribeButtonBackground = MutableLiveData<Int?>()
    val subscribeButtonIcon = MutableLiveData<Int?>()
    val subscribeButtonText = MutableLiveData<Int?>()
    val title = MutableLiveData<String>()
    val replayVisible = MutableLiveData<Boolean>()
    val endedBannerVisible = MutableLiveData<Boolean>()
    val progressVisible = MutableLiveData<Boolean>(false)
    val tooltipVisible = MutableLiveData<Boolean>()
    val subtitle = MutableLiveData<String>()
    val closeEvent = MutableLiveData<Unit?>()
    val subscribeAction = MutableLiveData<Boolean>(true)
    val statsText = MutableLiveData<String>() // 전체 재생 텍스트
    private val playCountData = MutableLiveData<Int>()
    private val commentCountData = MutableLiveData<Int>()
    private val likeCountData = MutableLiveData<Int>()
    /**
     * Written only by applySubscribedUi; applySubscribeState leaves it unchanged after a later
     * request.
     */
    private val subscribedState = MutableLiveData<Boolean>() // 구독 상태

    companion object {
    }

    /**
     * The defaults are set before either load is launched, so observers start with an unsubscribed
     * button, hidden tooltip, replay and banner, and progressVisible false until the content load
     * finishes.
     */
    init {
        endedInfo.value = ResourceUtils.getString(R.string.live_ended_info)
        subscribeButtonText.value = R.string.live_ended_subscribe
        subscribeButtonIcon.value = R.drawable.ic_live_subscribe
        subscribeButtonBackground.value = R.drawable.bg_live_btn_purple
        tooltipVisible.value = false
        replayVisible.value = false
        endedBannerVisible.value = false

        fetchLiveStat()
        initFinishedInfo()
    }

    private fun initFinishedInfo() {
        // 서버에서 다시보기 콘텐츠 정보 확인
        viewModelScope.launch(Dispatchers.IO) {
            // On failure the toast is shown and the coroutine returns, so none of the later steps
            // run and progressVisible stays false.
            val content = try {
                audioClipApi.getLiveContent(liveNo).await()
            } catch (t: Throwable) {
                ToastUtils.showToastResource(R.string.live_error_content)
                Logger2.e(t)
                return@launch
            }.body()

            // title is given the scaled thumbnail URL and subtitle the scaled background image
            // URL; each is posted only when the URL is present.
            content?.thumbnailUrl?.let {
                title.postValue(PhotoInfraUrls.withScaleType(ImageSizeSpec.A_100, it))
            }

            content?.bgImageUrl?.let {
                subtitle.postValue(PhotoInfraUrls.withScaleType(ImageSizeSpec.defaultSizeSpec(), it))
            }

            // A null body leaves content null, so both numbers become -1 and the exposure check
            // takes the else branch.
            channelNo = content?.channelNo ?: -1
            episodeNo = content?.episodeNo ?: -1
            // Must finish before applySubscribedUi runs below, because that method reads the
            // cached channel.
            channel = fetchChannel(channelNo)


            // Only an explicit true selects this branch; false and null take the else branch.
            if (content?.exposure == true){
                // 다시보기 서재 노출
                if (checkClipExists(channelNo, episodeNo)) {
                    endedInfo.postValue(ResourceUtils.getString(R.string.live_ended_info))
                    progressVisible.postValue(false)
                    endedBannerVisible.postValue(true)
                } else {
                    // A second lookup decides between hiding the tooltip and replay, or showing
                    // the preparing message. Both outcomes end by showing the subscribe button.
                    if (checkClipExists(channelNo, episodeNo)) {
                        tooltipVisible.postValue(false)
                        replayVisible.postValue(false)
                        applySubscribedUi()
                    } else {
                        // 클립 없음
                        endedInfo.postValue(ResourceUtils.getString(R.string.live_ended_info_with_preparing))
                        endedBannerVisible.postValue(false)
                        applySubscribedUi()
                    }
                }

            } else {
                // 다시보기 서재 노출 아님
                tooltipVisible.postValue(false)
                replayVisible.postValue(false)
                applySubscribedUi()
            }

            // The id is built from channelNo (possibly -1) and liveNo, then sent as the contentId
            // of the manager check.
            val targetId = PlaybackTarget.LiveTarget(channelNo, liveNo).toMedia().toId()


            // This check runs after the posts above, so for a manager its posts come last: replay
            // becomes visible and the subscribe button is hidden.
            checkLiveManager(liveNo, targetId).also { isAdmin ->
                if (isAdmin && manager) {
                    // 매니저 권한이면 다시보기 버튼 노출
                    replayVisible.postValue(true)
                    progressVisible.postValue(false)
                }
            }
        }
    }

    /**
     * 실제 클립 정보를 조회하여 클립 존재 여부 확인
     */
    private suspend fun checkClipExists(channelNo: Int?, episodeNo: Int?) : Boolean {
        if (channelNo == null || episodeNo == null) return false
        return try {
            // Only success matters; the returned episode is discarded and any thrown error means
            // the clip is treated as absent.
            EpisodeRepository.instance.getEpisodeRemoteFirst(PlaybackTarget.ClipTarget(channelNo, episodeNo), true).await()
            true
        } catch (throwable: Throwable) {
            false
        }
    }


    /**
     * A failed request or a null body counts as not a manager.
     */
    private suspend fun checkLiveManager(liveNo: Int?, contentId: String?): Boolean {
        if (liveNo == null || contentId == null) return false
        return try {
            // body() is read directly without await, so this call returns a Retrofit Response; a
            // null body or isManager falls back to false.
            val res = audioClipApi.getLiveCheckManager(liveNo, contentId)
            res.body()?.isManager ?: false
        } catch (t: Throwable) {
            Logger2.e(t)
            false
        }
    }

    private fun formatStatsDescription(
        playCount: Int?, commentCount: Int?, likeCount: Int?
    ): String {
        // Each null count becomes 0 before formatting, and the arguments are passed in play,
        // comment, like order.
        return ResourceUtils.getFormattedString(R.string.format_live_end_info_desc,
            MathUtils.formatInt(playCount ?: 0),
            MathUtils.formatInt(commentCount ?: 0),
            MathUtils.formatInt(likeCount ?: 0))
    }

    private fun openLoginPage(v: View, view: View?) {
        LoginManager2.getInstance().startLoginActivityIfNeeded(v.context)
    }

    private fun requestSubscribeChannel(subscribe: Boolean): Job {
        // The request runs on IO and the rest of the coroutine continues in viewModelScope.
        return viewModelScope.launch {
            val channelSubscribe = withContext(Dispatchers.IO) {
                try {
                    ChannelSubscriptionApiUtils.subscribeChannel(channelNo, subscribe).await()
                } catch (throwable: Throwable) {
                    Logger2.e(throwable)
                    // A 409 restyles the button as subscribed, but the cached channel, the record
                    // controller and tracking are left unchanged because the block still yields
                    // null.
                    if (throwable is HttpException && throwable.code() == 409) {
                        // 이미 구독 중
                        subscribeButtonText.postValue(R.string.subscribed)
                        subscribeButtonIcon.postValue(R.drawable.ic_live_subscribe_done)
                        subscribeButtonBackground.postValue(R.drawable.shape_border_white_radius_4)
                    }
                    null
                }
            }

            if (channelSubscribe == null) {
                return@launch
            }

            // Updating the cache makes the next click take the opposite branch in
            // onSubscribeClick.
            channel?.isSubscribed = channelSubscribe.isSubscribed
            applySubscribeState(channelSubscribe.isSubscribed)
            // Fire-and-forget: the Rx result is subscribed without handlers and the Job does not
            // wait for it.
            ModelProviderManager.getModel(ChannelRecordController::class.java)
                .requestChannelUpdate(channelSubscribe.channelNo, channelSubscribe.isSubscribed)
                .subscribe()
            Tracker.track(
                LikeCountUpdate(
                    channelSubscribe.isSubscribed,
                    channelSubscribe.isNotification,
                    channelSubscribe.channelNo
                )
            )
        }
    }

    /**
     * Besides the button style, this sets subscribedState and shows the button: progressVisible
     * is the subscribe button's visibility. applySubscribeState touches only the button style.
     */
    private fun applySubscribedUi() {
        progressVisible.postValue(true)
        // channel is cached by fetchChannel, so a null channel or failed fetch renders the
        // unsubscribed style.
        if (channel!= null && channel!!.isSubscribed) {
            subscribeButtonText.postValue(R.string.subscribed)
            subscribeButtonIcon.postValue(R.drawable.ic_live_subscribe_done)
            subscribeButtonBackground.postValue(R.drawable.shape_border_white_radius_4)
            subscribedState.postValue(true)
        } else {
            subscribeButtonText.postValue(R.string.live_ended_subscribe)
            subscribeButtonIcon.postValue(R.drawable.ic_live_subscribe)
            subscribeButtonBackground.postValue(R.drawable.bg_live_btn_purple)
            subscribedState.postValue(false)
        }
    }

    private fun applySubscribeState(isSubscribed: Boolean) {
        if (isSubscribed) {
            subscribeButtonText.postValue(R.string.subscribed)
            subscribeButtonIcon.postValue(R.drawable.ic_live_subscribe_done)
            subscribeButtonBackground.postValue(R.drawable.shape_border_white_radius_4)

        } else {
            subscribeButtonText.postValue(R.string.live_ended_subscribe)
            subscribeButtonIcon.postValue(R.drawable.ic_live_subscribe)
            subscribeButtonBackground.postValue(R.drawable.bg_live_btn_purple)
        }
    }

    /**
     * 채널 정보 조회
     */
    private suspend fun fetchChannel(channelNo: Int?): ChannelVO? {
        // A null number or any failure yields null. Callers treat that as not subscribed.
        channelNo?.let {
            return try {
                // Only null skips the request, so -1 from a missing content is still sent to the
                // server.
                audioClipApi.getChannel(channelNo).await()
            } catch (throwable: Throwable) {
                null
            }
        }
        return null
    }

    fun onReplayClick(view: View) {
        contentId?.let {
            if(it.isNotBlank()){
                EventTracker.trackEventChecked(it, "live_end", "replay")
            }
        }
        // If the content load has not finished or failed, both numbers are -1 when the scheme is
        // built.
        val uri = ClipSchemeParser().makeScheme(
            channelNo, episodeNo
        ).toUri()
        // setValue, not postValue, because this runs from a view click on the main thread.
        replayUri.value = uri
    }

    fun onTooltipVisibilityChanged(visible: Boolean) {
        contentId?.let {
            // The tooltip event is logged only when the tooltip is being hidden.
            if(it.isNotBlank() && !visible){
                EventTracker.trackEventChecked(it, "live_end", "tooltip")
            }
        }
        tooltipVisible.value = visible
    }

    fun onDoneClick(v: View) {
        contentId?.let {
            if(it.isNotBlank()){
                EventTracker.trackEventChecked(it, "live_end", "done")
            }
        }
        // Only an exact true counts; a null subscribeAction is sent as false.
        LiveBroadcastTask.requestExposureLive(liveNo, subscribeAction.value == true)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnError { obj: Throwable -> Logger2.e(obj) }
            .subscribe({}, {})
        // Posted right away without waiting for the exposure request.
        closeEvent.postValue(Unit)
    }

    fun onSubscribeClick(view: View) {
        contentId?.let {
            if(it.isNotBlank()){
                // The label reflects the state before the click: subscribed channels log
                // subscribe_off, everything else logs subscribe_on.
                EventTracker.trackEventChecked(it, "live_end",
                    if (channel!= null && channel!!.isSubscribed) "subscribe_off"
                    else "subscribe_on")
            }
        }
        // A logged-out user only gets a snackbar whose link starts login; no request is sent.
        if (!LoginManager2.getInstance().isLoggedIn) {
            val snackBarLayout: SnackBarFactory.SnackBarLayout =
                SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                    .setMessage(view.context.getString(R.string.you_need_to_login))
                    .setLink(view.context.getString(R.string.login))
                    .setListener { clickedView: View ->
                        openLoginPage(
                            view,
                            clickedView
                        )
                    }
                    .build()
            subscribeDialog.postValue(snackBarLayout)
            return
        }

        // 연결 안에 구독 요청시 에러 메세지
        if (NetworkMonitor.INSTANCE.isDisconnected) {
            (view.context as? EdgeToEdgeActivity)
                ?.let { ErrorUiHelper.showNotConnectedToast(it) }
            return
        }

        viewModelScope.launch {
            // A null channel counts as not subscribed and sends a subscribe request.
            if (channel != null && channel!!.isSubscribed) {
                val name : String = channel?.channelName ?: ""
                // The unsubscribe request is sent only from the dialog's callback; dismissing the
                // dialog leaves the subscription unchanged.
                ErrorUiHelper.showUnsubscribeDialog(
                    name, view.context
                ) { dialog: DialogInterface?, which: Int ->
                    requestSubscribeChannel(
                        false
                    )
                }
            } else {
                requestSubscribeChannel(true)
            }
        }
    }

    /**
     * 전체 재생 설명 가져옴(재생/댓글/하트수)
     */
    fun fetchLiveStat() {
        // Public and independent of initFinishedInfo, so calling it again refetches and reposts
        // the stats line.
        viewModelScope.launch(Dispatchers.IO) {
            val content = try {
                // Any failure or null body results in all three counts being shown as 0 rather
                // than leaving statsText empty.
                audioClipApi.getLiveStat(liveNo).await()
            } catch (t: Throwable) {
                null
            }?.body()

            statsText.postValue(
                formatStatsDescription(
                    content?.playCount,
                    content?.commentCount,
                    content?.likeCount
                )
            )
        }
    }
}
