/*
 * Backs a paged list of the user's notifications and one screen status built from two inputs: the
 * repository's paging state and a network and login check made at creation. statusMediator maps
 * paging states to LoadState and passes check results through unchanged, so whichever input
 * changed last decides the status. patchNotification sends a patch for the given parameters on the
 * IO dispatcher and only logs the outcome.
 */
package notification

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as AudioBookLoadState
import app.error.ErrorType
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.getAudioClipApi
import app.tab.LoadState
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.network.api.body.NotificationPatchBody
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import playback.log.Logger2

class MyNotificationViewModel(app: Application) : DisposableViewModel(app) {
    /**
     * This is the time limit for the patch request; once it passes, await throws, and the error is
     * caught and logged.
     */
    private val timeoutMs = 1000L

    private var application: Application = app

    /**
     * Pages are requested ten items at a time, and pagedList and pageState both come from this one
     * source.
     */
    private val source = AudioBookRepository().getNotifications(pageSize = 10)
    val pagedList: LiveData<PagedList<ListItem>> = source.list
    val pageState = source.loadDataStatus
    private val loadStatus = MutableLiveData<LoadState>()

    private val statusMediator: MediatorLiveData<LoadState> = MediatorLiveData()

    val statusLiveData: MediatorLiveData<LoadState> get() = statusMediator

    private val isLoading: LiveData<Boolean> = statusMediator.map { status -> status.isError }

    init {
        statusMediator.addSource(pageState) { status ->
            when (status) {
                is AudioBookLoadState.Loading -> {
                    // Only a load whose reason is "init" counts as a full load; any other load
                    // maps to LOAD_PARTIAL.
                    if (status.reason == "init") {
                        LoadState.LOADING
                    } else {
                        LoadState.LOAD_PARTIAL
                    }
                }

                is AudioBookLoadState.Idle -> {
                    LoadState.COMPLETED
                }

                is AudioBookLoadState.Failed -> {
                    val error = status.e
                    // The error becomes an HTTP-style status code; only unauthorized and
                    // no-network get their own ErrorType, and every other failure is GENERAL.
                    val type = when (ApiErrorUtils.handleError(error).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> {
                            ErrorType.UNAUTHORIZED
                        }

                        HttpCode.Status.NOT_CONNECTED_NETWORK -> {
                            ErrorType.NETWORK
                        }

                        else -> {
                            ErrorType.GENERAL
                        }
                    }

                    LoadState.fromErrorType(type)
                }
            }.let { state ->
                statusLiveData.value = state
            }
        }

        statusMediator.addSource(loadStatus) { status ->
            statusLiveData.value = status
        }

        // postValue hands the value to the main thread, so this check reaches statusMediator only
        // after init returns.
        updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    private fun updateNetworkStatus(networkConnected: Boolean) {
        Logger2.d("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            // A missing network takes precedence over login state; with a network, logged-in users
            // get IDLE and everyone else gets UNAUTHORIZED.
            loadStatus.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
        } else {
            if (LoginManager2.isLoggedIn) {
                loadStatus.postValue(LoadState.IDLE)
            } else {
                loadStatus.postValue(LoadState.UNAUTHORIZED)
            }
        }
    }

    /**
     * Retry passes the clicked view's context to LoginManager2 to start login if needed.
     */
    private var retryClickListener = View.OnClickListener { view ->
        LoginManager2.startLoginActivityIfNeeded(view.context)
    }

    val retryClickListenerLiveData: View.OnClickListener get() = retryClickListener

    fun patchNotification(params: Map<String, String>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Errors from the call, the timeout or await are all caught and logged, so a
                // failed patch changes no state here.
                val patchNotificationResponse =
                    getAudioClipApi()
                        .patchMyNotification(params, NotificationPatchBody(true))
                        .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .await()
                Logger2.d("response: $patchNotificationResponse")
            } catch (throwable: Throwable) {
                Logger2.d(throwable.toString())
            }
        }
    }

    companion object
}
