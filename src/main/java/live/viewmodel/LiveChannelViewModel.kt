/*
 * Polls one live broadcast and exposes its content, status and channel as LiveData, and runs the
 * channel subscribe and notification toggles. Creation registers with Tracker and starts
 * observeLiveContent, whose emissions feed updateChannelInfo, liveStatus and content;
 * updateChannelInfo fetches the channel only when the number changes. A subscribe click checks
 * login, shows a dialog, then toggleSubscribe sends either a notification or a subscription
 * request. Every result mutates the one ChannelVO held in channelLiveData in place and reposts it.
 * The three @Subscribe handlers apply outside LikeCountUpdate, CountedFlag and login changes to
 * that same object, and onCleared releases the polling task and dequeues from Tracker.
 */
package live.viewmodel

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import app.audio.ui.DisposableViewModel
import app.event.LoginChangeEvent
import app.event3.CountedFlag
import app.event3.LikeCountUpdate
import app.live.ModelProviderManager
import app.live2.LiveConfigProvider
import app.live2.LivePollingTask
import app.live2.release
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.network.audioClipApi
import app.notice.ConfirmDialog
import app.notice.LivePlayerSubscribedDialog
import app.playrecord.ChannelRecordController
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import live.LiveContent
import livedata.SingleLiveEvent
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import threading.SchedulerProvider
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.network.api.utils.ChannelSubscriptionApiUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import retrofit2.HttpException

/**
 * The constructor's liveNo only starts polling. The channelNo property is -1 until content arrives
 * and then holds the channelNo given to updateChannelInfo.
 */
class LiveChannelViewModel(liveNo: Int, app: Application) : DisposableViewModel(app) {

    /**
     * Assigned inside the coroutine in observeLiveContent, so it stays null until that coroutine
     * runs; onCleared releases it and sets it back to null.
     */
    internal var channelStream: LivePollingTask? = null
    private var pending = false

    var pageName: String? = null

    /**
     * Logs failures from the observeLiveContent launch, such as errors from getConfig or obtain,
     * instead of letting them crash; that is the only launch in this class given a handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, t ->
        Logger2.e(t)
    }

    private var channelNo = -1

    val toastEvents = SingleLiveEvent<SnackBarFactory.SnackBarLayout>()
    val liveStatus = MutableLiveData<LiveStatus>()
    private val channelLiveData = MutableLiveData<ChannelVO>()
    val channel: LiveData<ChannelVO>
        get() = channelLiveData
    private val contentLiveData = MutableLiveData<LiveContent>()
    val content: LiveData<LiveContent>
        get() = contentLiveData
    /**
     * After a notification request this holds the inverse of the server's new notification state.
     */
    val notificationToggle = MutableLiveData<Boolean>(false)

    val liveNoEvent = SingleLiveEvent<Int>()
    val shareEvent = SingleLiveEvent<LiveContent>()

    init {
        // Paired with Tracker.dequeue in onCleared.
        Tracker.enqueue(this)
        observeLiveContent(liveNo)
    }

    private fun observeLiveContent(liveNo: Int) = viewModelScope.launch(exceptionHandler) {
        val config = LiveConfigProvider.getConfig()
        // The polling interval comes from the remote config's statisticsCheckInterval.
        channelStream = LivePollingTask.TaskMap.obtain(
            LivePollingTask.Config(
                liveNo = liveNo,
                delayMillis = config.statisticsCheckInterval
            )
        )
        // Drops the LiveContent.default placeholder so that its channel number never triggers a
        // channel fetch.
        channelStream!!.contentObservable.filter {
            it != LiveContent.default
        }
            .subscribeOn(SchedulerProvider.get())
            .observeOn(SchedulerProvider.get())
            .subscribe {
                // Runs on every emission; updateChannelInfo returns at once unless the channel
                // number has changed.
                updateChannelInfo(it.channelNo)
                // postValue is used because this subscriber runs on a SchedulerProvider thread.
                liveStatus.postValue(it.status)
                contentLiveData.postValue(it)
            }.let(::addDisposableSilently)
    }

    private fun openLoginScreen(fragmentView: View, view: View?) {
        LoginManager2.instance.startLoginActivityIfNeeded(fragmentView.context)
    }

    private fun requestNotificationChannel(toBeNotified: Boolean, view: View?) = viewModelScope.launch {
        // Nothing is sent until the channel has loaded.
        val channelVo = channelLiveData.value ?: return@launch
        val data = withContext(Dispatchers.IO) {
            try {
                if (toBeNotified) {
                    audioClipApi.postSubscribeNotification(channelVo.channelNo).await()
                } else {
                    audioClipApi.postUnsubscribeNotification(channelVo.channelNo).await()
                }
            } catch (t: Throwable) {
                Logger2.e(t)
                // A 409 conflict is taken to mean the server is already in the requested state, so
                // the local flag is set to the request and reposted before the coroutine ends with
                // null.
                if (t is HttpException && t.code() == 409) {
                    channelVo.isNotification = toBeNotified
                    channelLiveData.postValue(channelVo)
                }
                return@withContext null
            }
        } ?: return@launch
        channelVo.isNotification = data.isNotification
        channelLiveData.postValue(channelVo)
        // For example, a server result of isNotification true posts false here.
        notificationToggle.postValue(!data.isNotification)
        Tracker.track(
            CountedFlag(
                data.isNotification,
                data.channelNo
            )
        )
    }

    private fun requestSubscribeChannel(toBeSubscribed: Boolean) = viewModelScope.launch {
        val channelVo = channelLiveData.value ?: return@launch
        val data = withContext(Dispatchers.IO) {
            try {
                ChannelSubscriptionApiUtils.subscribeChannel(channelVo.channelNo, toBeSubscribed).await()
            } catch (t: Throwable) {
                Logger2.e(t)
                if (t is HttpException && t.code() == 409) {
                    channelVo.isSubscribed = toBeSubscribed
                    channelLiveData.postValue(channelVo)
                }
                return@withContext null
            }
        } ?: return@launch
        channelVo.isSubscribed = data.isSubscribed
        channelVo.isNotification = data.isNotification
        // Adjusts by the server's answer, not by the request: a count of 10 becomes 11 when
        // data.isSubscribed is true and 9 when it is false.
        channelVo.subscribedCount = channelVo.subscribedCount + if (!data.isSubscribed) {
            -1
        } else {
            1
        }
        channelLiveData.postValue(channelVo)
        // Passes the new subscription state for this channel to the record controller.
        ModelProviderManager.getModel(ChannelRecordController::class.java)
            .requestChannelUpdate(data.channelNo, data.isSubscribed)
            .execute()
        // LikeCountUpdate carries the channel number in its count field, the field
        // onSubscribeEvent matches against.
        Tracker.track(LikeCountUpdate(data.isSubscribed, data.isNotification, data.channelNo))
        Tracker.track(CountedFlag(data.isNotification, data.channelNo))
        // The success panel appears only when a subscribe was requested and the server confirms
        // it.
        if (toBeSubscribed && data.isSubscribed) {
            toastEvents.postValue(
                SnackBarFactory.LargePanelSnackBarLayout.LargePanelSnackBarBuilder()
                    .setTitleRes(R.string.live_subscribe_success)
                    .build()
            )
        }
    }

    internal fun updateChannelInfo(channelNo: Int) {
        // Repeated emissions for the same channel are skipped here; onLoginChanged sets the stored
        // number to -1 so that this check passes.
        if (channelNo == this.channelNo) {
            return
        }
        // Stored before the fetch, so a failed fetch is not retried by later emissions for the
        // same channel.
        this.channelNo = channelNo
        viewModelScope.launch(Dispatchers.IO) {
            val channelVo = kotlin.runCatching {
                audioClipApi.getChannel(channelNo).await()
            }.onFailure {
                Logger2.w("[updateChannelInfo] Failed to load channel. ${it.message}")
            }.getOrNull()
            if (channelVo == null) {
                return@launch
            }
            // A logged-out user always sees the channel as unsubscribed, whatever the server
            // returned.
            if (!LoginManager2.instance.isLoggedIn()) {
                channelVo.isSubscribed = false
            }
            channelLiveData.postValue(channelVo)
        }
    }

    private fun toggleSubscribe(initialSubscribed: Boolean, toBeSubscribed: Boolean, view: View? = null) {
        if (toBeSubscribed) {
            // These events use the fixed page name "live_player_v3", while onSubscribeClick tracks
            // under pageName.
            EventTracker.trackEventChecked("live_player_v3", "live_more", "subscribe_on")
        } else {
            EventTracker.trackEventChecked("live_player_v3", "live_more", "subscribe_off")
        }
        // On an already subscribed channel the request goes to the notification endpoint, with
        // toBeSubscribed as the notify flag; otherwise it goes to the subscription endpoint.
        if (initialSubscribed) {
            requestNotificationChannel(toBeSubscribed, view)
        } else {
            requestSubscribeChannel(toBeSubscribed)
        }
    }

    fun onShareClick(view: View) {
        EventTracker.trackEventChecked(pageName, "live_more", "share")
        // Emits only when content has loaded; the click is tracked either way.
        shareEvent.value = content.value ?: return
    }

    fun onSubscribeClick(view: View) {
        val channel = channelLiveData.value ?: return
        if (!pageName.isNullOrBlank()) {
            val action = if (channel.isSubscribed) {
                "subscribe_off"
            } else {
                "subscribe_on"
            }
            EventTracker.trackEventChecked(pageName, "live_more", action)
        }
        // A logged-out user gets a snackbar whose login link opens the login flow, and no request
        // is sent.
        if (!LoginManager2.instance.isLoggedIn()) {
            val snackBar = SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                .setMessage(view.context.getString(R.string.you_need_to_login))
                .setLink(view.context.getString(R.string.login))
                .setListener {
                    openLoginScreen(view, it)
                }.build()
            toastEvents.postValue(snackBar)
            return
        }
        // isNotification is nullable, and null counts as off; subscribed with notification on
        // leads to a confirm dialog that turns notification off.
        if (channel.isSubscribed && channel.isNotification == true) {
            val fragmentActivity = view.context as? FragmentActivity ?: return
            ConfirmDialog.newInstance {
                toggleSubscribe(channel.isSubscribed, false)
            }.show(fragmentActivity.supportFragmentManager, null)
        } else {
            val fragmentActivity = view.context as? FragmentActivity ?: return
            // Otherwise, subscribed without notification leads to toggleSubscribe(true, true),
            // which turns notification on, and unsubscribed leads to a subscribe request.
            LivePlayerSubscribedDialog.newInstance(
                    this.channel.value?.channelName ?: ""
            ) {
                toggleSubscribe(channel.isSubscribed, true, view)
            }.show(fragmentActivity.supportFragmentManager, null)
        }
    }

    fun postLiveNo() {
        // Emits the channel number, not the liveNo the view model was created with, so it is -1
        // before content arrives.
        liveNoEvent.value = channelNo
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    /**
     * The live_mc prefix, a space and the name; a null name leaves just the prefix and the space.
     */
    fun formatMcName(text: String?): String {
        return "${ResourceUtils.getString(R.string.live_mc)} ${text.orEmpty()}"
    }

    fun formatDate(dateTime: DateTime?): String {
        // The date pattern is read from string resources, so it can differ by locale.
        val text = dateTime?.toString(DateTimeFormat.forPattern(
            ResourceUtils.getString(R.string.date_format_yyyy_mm_dd_hh_mm)
        ))
        return "${ResourceUtils.getString(R.string.live_date)} $text"
    }

    override fun onCleared() {
        super.onCleared()
        // Releasing and clearing the task ends its polling for this view model.
        channelStream?.release()
        channelStream = null
        Tracker.dequeue(this)
    }

    /**
     * Runs on a background thread, which is why every update in these handlers uses postValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChanged(event: LoginChangeEvent) {
        val isLoggedIn = event.isLoggedIn
        if (isLoggedIn) {
            // Clear the cached number so the same channel is loaded again with the new login state
            val current = channelNo
            channelNo = -1
            updateChannelInfo(current)
        } else if (!isLoggedIn) {
            // On logout the channel is marked unsubscribed locally and is not fetched again.
            val value = channelLiveData.value ?: return
            value.isSubscribed = false
            channelLiveData.postValue(value)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSubscribeEvent(event: LikeCountUpdate) {
        val value = channelLiveData.value ?: return
        // Applies only to this channel and only when the state differs, so an update this view
        // model has already applied is not counted twice; for example, count 10 with isSubscribed
        // false and an isLike event gives 11.
        if (event.count == value.channelNo && event.isLike != value.isSubscribed) {
            if (event.isLike) {
                value.subscribedCount = value.subscribedCount + 1
            } else if (!event.isLike) {
                value.subscribedCount = value.subscribedCount - 1
            }
            value.isSubscribed = event.isLike
            value.isNotification = event.isSelected
            channelLiveData.postValue(value)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onSubscribedChannelNotificationEvent(event: CountedFlag) {
        val channel = channelLiveData.value ?: return
        // The same guard: notification state changes only when the event names this channel and
        // differs from the current value.
        if (event.count == channel.channelNo && event.isActive != channel.isNotification) {
            channel.isNotification = event.isActive
            channelLiveData.postValue(channel)
        }
    }

    companion object {
    }
}
