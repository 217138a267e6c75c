/*
 * Keeps the My Page counts in infoLiveData and derives from it a read-only copy and a
 * subscribed-channels status text. A bus listener, registered in init and removed in onCleared,
 * reacts to login, network, refresh and like-count events. When connected and logged in, a server
 * request posts the fetched counts. The audiobook and clip download loaders then each post an
 * updated copy in turn. When offline or logged out, an empty info is posted instead.
 */
package app.tab

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.audiobook.download.AudiobookDownloadRepository
import app.tracking.EventListener
import app.tracking.Tracker
import app.callback.ResponseCallback
import app.event3.LikeCountUpdate
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.MyPageResponse
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Observable
import playback.log.Logger2 as Logger
import app.login3.LoginManager2
import app.live.ModelProviderManager
import app.mypage.MyPageInfo
import app.network.ApiDisposableObserver
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.RxSchedulerUtils
import app.network.audioClipApi
import org.greenrobot.eventbus.ThreadMode
import app.playrecord.PlayRecordController
import app.prefs2.MemberInfoPrefs
import audiobook.event.RefreshMyPageEvent
import app.audio.ui.DisposableViewModel
import app.util2.ResourceUtils

class MyPageViewModel(app: Application) : DisposableViewModel(app) {
    val infoLiveData = MutableLiveData<MyPageInfo>()

    /**
     * The identity map only exposes infoLiveData under the read-only LiveData type.
     */
    val info: LiveData<MyPageInfo> = infoLiveData.map { it }
    /**
     * Recomputed for each posted info; for example, a subscribed total of 3 yields
     * subscribed_channel_status formatted with 3.
     */
    val statusTextLive: LiveData<String> =
        infoLiveData.map { myPageInfo ->
            ResourceUtils.getString(R.string.subscribed_channel_status, myPageInfo.subscribedChannelTotalCount)
        }
    /**
     * The handlers use ThreadMode.BACKGROUND and may run off the main thread, which is why every
     * update here goes through postValue.
     */
    private val busListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginEvent(loginEvent: LoginChangeEvent) {
            Logger.debug("onLoginEvent = ${loginEvent.isLoggedIn}")
            // Passes true as connectivity, and checkStatus then checks login: a logout posts empty
            // info and a login starts a server fetch.
            checkStatus(true)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(networkEvent: NetworkChangeEvent) {
            // Any state other than NONE counts as connected.
            checkStatus(networkEvent.state != NetworkState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(refreshEvent: RefreshMyPageEvent) {
            requestMyPageInfo()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribedChannelEvent(subscribedChannelEvent: LikeCountUpdate) {
            // Ignored until some info has been posted.
            val before = infoLiveData.value ?: return
            val subscribedChannelCount = MemberInfoPrefs.getInstance().getSubscribedChannelCount()
            // Posts a copy only when the count differs. For example, 4 in prefs against 3 shown
            // posts info with 4 and every other count kept.
            if (before.subscribedChannelTotalCount != subscribedChannelCount) {
                infoLiveData.postValue(before.copy(
                    subscribedChannelTotalCount = subscribedChannelCount
                ))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener enqueued in init so no further events reach this cleared view
        // model.
        Tracker.dequeue(busListener)
    }

    init {
        Tracker.enqueue(busListener)
        // Uses the default argument, so the first load depends on current network availability.
        checkStatus()
    }

    /**
     * The default argument is evaluated anew on each call without one. Only when connected and
     * logged in does it start a server request; otherwise it posts an empty built info.
     */
    private fun checkStatus(networkConnected: Boolean = NetworkStatusManager.isNetworkAvailable()) {
        Logger.debug("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            infoLiveData.postValue(MyPageInfo.Builder().build())
            return
        }

        Logger.debug("checkStatus isLoggedIn = ${LoginManager2.isLoggedIn}")
        if (LoginManager2.isLoggedIn) {
            requestMyPageInfo()
        } else {
            infoLiveData.postValue(MyPageInfo.Builder().build())
        }
    }

    /**
     * Blocks the calling thread until the chapters load. For example, server info with 0 downloads
     * and 2 returned chapters posts info with downloadAudioBookCount 2 and hands that to the clip
     * loader. With no chapters, nothing is posted and the server info is handed on unchanged.
     */
    private fun loadAudiobookDownloadCount(myPageInfo: MyPageInfo) {
        Logger.debug("loadAudiobookDownloadCount")
        // Posts nothing while the downloaded chapters LiveData holds no value.
        val audiobooks = ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
            .loadDownloadedChaptersAction().blockingGet()
        if (audiobooks != null && audiobooks.size > 0) {
            val info = MyPageInfo.Builder().copyInto(myPageInfo)
                .withDownloadAudioBookCount(audiobooks.size)
                .build()
            infoLiveData.postValue(info)
            loadDownloadClipCount(info)
        } else {
            loadDownloadClipCount(myPageInfo)
        }
    }

    /**
     * The callback builds on the info passed in, so the clip count is added on top of any
     * audiobook count already set.
     */
    private fun loadDownloadClipCount(myPageInfo: MyPageInfo) {
        Logger.debug("loadDownloadClipCount")
        ModelProviderManager.getModel(PlayRecordController::class.java).loadDownloadedEpisodes()
            .subscribe(MyPageInfoCallback(myPageInfo, this))
    }

    /**
     * Builds the info positionally from eight response fields, so their order must match the
     * MyPageInfo constructor; no download count is taken from the response.
     */
    fun mapToMyPageInfo(mypage: MyPageResponse): Observable<MyPageInfo> = Observable
            .just(
                mypage.run {
                    MyPageInfo(couponCount, purchasedAudiobookCount, audiobookBookmarkCount,
                        bookmarkCount, likedEpisodesCount, subscribedChannelsCount,
                        voiceCreatorEpisodesCount, recentlyPlayedEpisodesCount)
                }
            )

    private fun requestMyPageInfo() {
        Logger.debug("requestMyPageInfo")
        val disposable = RxSchedulerUtils.subscribeWithDefaults(
            audioClipApi().getMyPage()
                .flatMapObservable(this::mapToMyPageInfo),
            object : ApiDisposableObserver<MyPageInfo>() {
                // Posts the server info first, then the audiobook loader adds its download count
                // and passes that info on to the clip loader, which adds the clip count.
                override fun onResponse(myPageInfo: MyPageInfo) {
                    infoLiveData.postValue(myPageInfo)
                    MemberInfoPrefs.getInstance().setMyChallengeEpisodesCount(myPageInfo.myChallengeEpisodesCount)
                    MemberInfoPrefs.getInstance().setBookmarkCount(myPageInfo.episodeBookmarkCount)
                    MemberInfoPrefs.getInstance().setMyLikeEpisodesCount(myPageInfo.likeEpisodesCount)
                    loadAudiobookDownloadCount(myPageInfo)
                }
            })
        // The subscription joins the view model's other disposables through addDisposableSilently.
        addDisposableSilently(disposable)
    }

    /**
     * Posts a copy of its info with downloadClipsCount set to the episode count; for example, 5
     * episodes give 5. An empty list or an error leaves the last posted info unchanged.
     */
    class MyPageInfoCallback(
        private val info: MyPageInfo,
        private val viewModel: MyPageViewModel) : ResponseCallback<List<LocalEpisodeVO>> {
        override fun onResponse(results: List<LocalEpisodeVO>) {
            if (results.isNotEmpty()) {
                val myPageInfo = MyPageInfo.Builder().copyInto(info)
                    .withDownloadClipsCount(results.size)
                    .build()
                viewModel.infoLiveData.postValue(myPageInfo)
            }
        }

        override fun onError(error: String) {
        }
    }
}
