/*
 * Holds the state and actions behind the live more sheet for a single LiveInfo, and is created
 * through its nested factory. Most LiveData fields are seeded from that LiveInfo. While the model
 * is registered with Tracker, live status events keep only the on-air flag up to date. User
 * actions emit one-shot values that the observing fragment turns into navigation, a share sheet,
 * or dismissal.
 */
package more

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveInfo
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastTask
import app.content.type.ShareEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import live.LiveContent
import liveevent.LiveStatusChangedEvent
import playback.log.Logger2 as Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.share2.ShareModelWrapper
import app.tracking.Tracker

class LiveMoreDialogViewModel(val liveInfo: LiveInfo) : ViewModel() {
    class ViewModelFactory(private val liveInfo: LiveInfo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a model when the requested class is this class or one of its supertypes. Any
            // other class fails with IllegalArgumentException.
            if (modelClass.isAssignableFrom(LiveMoreDialogViewModel::class.java)) {
                return LiveMoreDialogViewModel(liveInfo) as T
            }
            throw IllegalArgumentException("Unknown ViewModel")
        }
    }

    private var sharePageTitle: String? = null
    private var isSkipped = false

    // Registered before the live data below is created
    init {
        Tracker.enqueue(this)
    }

    private val isLoadingLiveData = MutableLiveData(true)
    val titleLiveData = MutableLiveData<String?>(liveInfo.thumbnailUrl)
    val subtitleLiveData = MutableLiveData<String?>(liveInfo.title)
    val badgeIconsLiveData = MutableLiveData<List<Int>>()
    private val startTimeLiveData = MutableLiveData<Long>()
    private val progressLiveData = MutableLiveData<Float>()
    private val elapsedLiveData = MutableLiveData<Long>(0L)
    private val durationLiveData = MutableLiveData<Long>()
    private val tabIndexLiveData = MutableLiveData(0)
    private val endTimeLiveData = MutableLiveData<Long>()
    val viewerCountLiveData = MutableLiveData(liveInfo.reservedStartTime)
    private val viewersLiveData = MutableLiveData<Long>()
    val descriptionLiveData = MutableLiveData<String?>(liveInfo.description)
    val isFollowingLiveData = MutableLiveData(false)
    val isOnAirLiveData = MutableLiveData(liveInfo.status == LiveStatus.STARTED)
    val liveInfoLiveData = MutableLiveData<LiveInfo>()
    val shareEventLiveData = MutableLiveData<ShareEvent>()
    val dismissEventLiveData = MutableLiveData<Unit>()

    /**
     * The badge is chosen once from the initial status: STARTED gives the on-air icon and any
     * other status the waiting icon. Later status events leave it as it is.
     */
    init {
        if (liveInfo.status == LiveStatus.STARTED) {
            badgeIconsLiveData.value = listOf(R.drawable.ic_live_onair_in_channel_end)
        } else {
            badgeIconsLiveData.value = listOf(R.drawable.ic_live_wait_in_channel_end)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the enqueue in init, so the model stops being registered once it is cleared.
        Tracker.dequeue(this)
    }

    /**
     * Events arrive on a background thread, so postValue is used. Any status other than STARTED
     * counts as off air.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLiveStatusChange(event: LiveStatusChangedEvent) {
        when (event.newStatus) {
            LiveStatus.STARTED -> isOnAirLiveData.postValue(true)
            else -> isOnAirLiveData.postValue(false)
        }
    }

    /**
     * The Cancel button only closes the alert. OK calls onDeleteConfirmed, whose signature matches
     * the click listener.
     */
    fun onClickDeleteLive(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.live_dialog_message_ask_delete))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, ::onDeleteConfirmed)
            .show()
    }

    private fun onDeleteConfirmed(dialogInterface: DialogInterface, which: Int) {
        // Runs in viewModelScope, so the wait is cancelled if the model is cleared. await suspends
        // until the Rx call finishes. Success posts a dismiss, while a failure is only logged and
        // the sheet stays open.
        viewModelScope.launch {
            try {
                LiveBroadcastTask.deleteLive(liveInfo.liveNo).await()
                dismissEventLiveData.postValue(Unit)
            } catch (throwable: Throwable) {
                Logger.e(throwable)
            }
        }
    }

    /**
     * channelName is null unless setShareTitle was called, and a null live title becomes an empty
     * string. Setting the event makes the fragment open its share sheet.
     */
    fun onShareClick(view: View) {
        val liveContent = LiveContent(
            channelNo = liveInfo.liveNo,
            channelName = sharePageTitle,
            title = liveInfo.title ?: "",
            thumbnailUrl = liveInfo.thumbnailUrl
        )
        val shareModelWrapper = ShareModelWrapper(liveContent)
        val shareEvent = ShareEvent(shareModelWrapper)
        shareEventLiveData.value = shareEvent
    }

    fun setShareTitle(title: String?) {
        this.sharePageTitle = title
    }

    fun setSkipped(showCloseButton: Boolean) {
        this.isSkipped = showCloseButton
    }

    fun isSkipped(): Boolean = isSkipped

    /**
     * The fragment responds to this value by opening the live scheme URI and dismissing the sheet.
     */
    fun publishLiveInfo() {
        liveInfoLiveData.value = liveInfo
    }
}
