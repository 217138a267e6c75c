/*
 * Shares live-settings screen state through LiveData events and turns submitted LiveSettings into
 * create or update requests. onDoneClicked sends settings into one of two PublishSubjects,
 * depending on its flag. The subscriptions set up in init throttle each stream, launch a coroutine
 * that awaits LiveBroadcastTask, and post the returned LiveContent to startResult or updateResult.
 * onCloseClicked and emitDone only signal the screen through doneEvent or closeEvent.
 */
package live.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.audio.ui.DisposableViewModel
import app.image.KeyboardHeightChangedEvent
import app.util2.EventTracker
import app.util2.ToastUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveSettings
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import live.LiveContent
import livedata.SingleLiveEvent
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LiveSharedViewModel(app: Application): DisposableViewModel(app) {

    val dialogState = MutableLiveData<KeyboardHeightChangedEvent>()
    val closeEvent = SingleLiveEvent<Unit>()
    val doneEvent = SingleLiveEvent<Unit>()
    val startResult = SingleLiveEvent<LiveContent>()
    val finishLiveNo = SingleLiveEvent<Int>()
    val settingsEvent = SingleLiveEvent<LiveSettings>()
    val updateResult = SingleLiveEvent<LiveContent>()
    val flagEvent = SingleLiveEvent<Boolean>()

    private val settingsSubject = PublishSubject.create<LiveSettings>()
    /**
     * Separate subjects keep the create and update throttles independent, so an update right after
     * a create still goes through.
     */
    private val updateSettingsSubject = PublishSubject.create<LiveSettings>()

    init {
        subscribeSettings()
    }

    // Repeated submissions within a second are ignored
    private fun subscribeSettings() {
        // throttleFirst opens its window at the first value that passes: submits at 0 ms and 400
        // ms start one live, and a third at 1200 ms starts another.
        addDisposableSilently(settingsSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModelScope.launch {
                    // A failed request is only logged, so nothing is posted and observers get no
                    // result for that submission.
                    try {
                        val content = LiveBroadcastTask.createLive(it).await()
                        startResult.postValue(content)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            })

        // Same throttling as above, but calls updateLive and posts the result to updateResult.
        addDisposableSilently(updateSettingsSubject
            .subscribeOn(AndroidSchedulers.mainThread())
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModelScope.launch {
                    try {
                        val content = LiveBroadcastTask.updateLive(it).await()
                        updateResult.postValue(content)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            })
    }

    /**
     * The close tap is tracked first; true signals doneEvent and false signals closeEvent.
     */
    fun onCloseClicked(event: Boolean) {
        EventTracker.trackSiteEvent("live_setting", "close")
        if (event) {
            doneEvent.value = Unit
        } else {
            closeEvent.value = Unit
        }
    }

    fun onDoneClicked(event: Boolean, value: LiveSettings?) {
        EventTracker.trackSiteEvent("live_setting", "done")

        // Without settings, a warning toast is shown and nothing is sent, though the tap was
        // already tracked above.
        if (value == null) {
            ToastUtils.showToastResource(R.string.live_setting_done_warning)
            return
        }

        // true routes to updateLive and false routes to createLive.
        if (event) {
            updateSettingsSubject.onNext(value)
        } else {
            settingsSubject.onNext(value)
        }
    }

    fun emitDone() {
        doneEvent.value = Unit
    }
}
