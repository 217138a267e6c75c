/*
 * Holds the state behind channel search: a paged result list, a merged load status, subscription
 * requests and a stream of row actions. search stores the keyword on the data source factory and
 * invalidates the current source, which rebuilds pagedList. statusMediator merges the current
 * source's load status with the network and login status. requestSubscribeChannel calls the API
 * off the main thread and posts LikeCountUpdate through Tracker, the same event type that
 * eventListener handles to update item subscribed flags.
 */
package search.channel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import app.audiobook.repository.LoadState.Failed
import app.audiobook.repository.LoadState.Idle
import app.audiobook.repository.LoadState.Loading
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event3.LikeCountUpdate
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playrecord.ChannelRecordController
import app.search2.ChannelResult
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchChannelViewModel : ViewModel() {

    internal val channelRepository = ModelProviderManager.get(ChannelRecordController::class.java)

    // 페이지 리스트 설정값
    private val pagedListConfig = Config(pageSize = 20,
            prefetchDistance = 10,
            enablePlaceholders = false)

    // 데이터 소스 팩토리
    private val dataSourceFactory = SearchChannelDataSourceFactory(maxRetryCount = 3)

    // LiveData를 통한 데이터 관리
    val pagedList = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()

    /**
     * Network and login status written by updateNetworkStatus and merged into statusMediator.
     */
    val status = MutableLiveData<LoadState>()

    /**
     * Emits whichever of loadState or status changed last, and is exposed through getStatus.
     */
    private val statusMediator = MediatorLiveData<LoadState>()

    /**
     * Channel number of the last subscribe request that either succeeded or failed with HTTP 409.
     */
    val subscribedChannelNo = MutableLiveData<Int>()

    private fun updateNetworkStatus(networkConnected: Boolean) {
        Logger2.log("checkStatus networkConnected=$networkConnected")
        if (networkConnected) {
            // Connected but logged out reports UNAUTHORIZED; connected and logged in reports IDLE.
            val loginState = if (LoginManager2.isLoggedIn) LoadState.IDLE else LoadState.UNAUTHORIZED
            status.postValue(loginState)
        } else {
            status.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
        }
    }

    fun getStatus() = statusMediator

    /**
     * switchMap follows the newest data source, so after an invalidate the status comes from the
     * replacement source, not the discarded one.
     */
    private val loadState = dataSourceFactory.dataSourceLiveData.switchMap {
        it.loadDataStatus
    }

    /**
     * Row clicks are pushed here as ChannelResult values. A PublishSubject delivers only to
     * subscribers that are already attached.
     */
    val actionSubject = PublishSubject.create<ChannelResult>()

    val loginEvent = MutableLiveData<LoginChangeEvent>()

    private val eventListener = object : EventListener {
        // Handlers run on a background thread, which is why they use postValue.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            // A login change invalidates the current source, so the results reload for the new
            // login state.
            this@SearchChannelViewModel.pagedList.value?.dataSource?.invalidate()
            loginEvent.postValue(event)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribeEvent(event: LikeCountUpdate) {
            // Searches the loaded snapshot for the item whose channelNo equals event.count and
            // posts its new subscribed flag. If nothing matches, nothing changes.
            this@SearchChannelViewModel.pagedList.value?.snapshot()?.find {
                it.channelNo == event.count
            }?.let {
                it.subscribed.postValue(event.isLike)
            }
        }
    }

    init {
        // Registered on construction and removed in onCleared, so the listener lives exactly as
        // long as the ViewModel.
        Tracker.enqueue(eventListener)
    }

    init {
        statusMediator.addSource(loadState) {
            // A Loading state with reason "init" is a first load (LOADING), and any other reason
            // means a further page (LOAD_PARTIAL).
            val loadState = when (it) {
                is Loading -> if (it.reason == "init") LoadState.LOADING else LoadState.LOAD_PARTIAL
                is Idle -> LoadState.COMPLETED
                is Failed -> {
                    // The error's status code is mapped: no network becomes NETWORK, UNAUTHORIZED
                    // stays UNAUTHORIZED, and anything else becomes GENERAL.
                    val errorType = when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        else -> ErrorType.GENERAL
                    }
                    LoadState.fromErrorType(errorType)
                }
            }
            // Sets value directly, because MediatorLiveData source callbacks run on the main
            // thread.
            statusMediator.value = loadState
        }
        statusMediator.addSource(status) {
            statusMediator.value = it
        }
        // Seeds status with the current network state, so the screen has a status before any page
        // loads.
        updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(eventListener)
    }

    fun emitChannelAction(channelNo: Int) {
        actionSubject.onNext(ChannelResult.ChannelNoResult(channelNo))
    }

    fun emitSubscribeAction(channelNo: Int, channelName: String, isSubscribed: Boolean) {
        actionSubject.onNext(ChannelResult.ChannelItemResult(channelNo, channelName, isSubscribed))
    }

    fun requestSubscribeChannel(channelNo: Int, isSubscribed: Boolean) {
        // The API call and await run on the IO dispatcher. A success broadcasts the returned
        // state, updates the channel record and posts the channel number.
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val request = if (isSubscribed) {
                    audioClipApi.postSubscribe(channelNo)
                } else {
                    audioClipApi.postUnsubscribe(channelNo)
                }
                request.await()
            }
            result.getOrNull()?.let {
                Tracker.track(LikeCountUpdate(it.isSubscribed, it.isNotification, it.channelNo))
                channelRepository.requestChannelUpdate(it.channelNo, it.isSubscribed)
                        .subscribe()
                subscribedChannelNo.postValue(it.channelNo)
            }
            result.exceptionOrNull()?.run {
                // An error whose text contains "HTTP 409" is handled like a success, using the
                // requested channelNo and isSubscribed with notification false. Any other error is
                // only printed.
                if (toString().trim().contains("HTTP 409")) {
                    Tracker.track(LikeCountUpdate(isSubscribed, false, channelNo))
                    channelRepository.requestChannelUpdate(channelNo, isSubscribed)
                            .subscribe()
                    subscribedChannelNo.postValue(channelNo)
                } else {
                    printStackTrace()
                }
            }
        }
    }

    // 검색어 설정 및 데이터 초기화
    fun search(keyword: String) {
        // The keyword is set before the invalidate, so the replacement source built by the factory
        // uses it. If no source exists yet, only the keyword is stored.
        dataSourceFactory.keyword = keyword
        dataSourceFactory.dataSourceLiveData.value?.invalidate()
    }
}
