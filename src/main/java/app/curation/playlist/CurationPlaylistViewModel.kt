/*
 * Holds the state for a curation playlist screen: a paged list of playlist groups, a load state,
 * and a stream of UI events the screen must act on. Pick, play and playlist clicks become either
 * API calls or events pushed to schemeEvents, and unpicking first emits a confirm event whose
 * callback makes the API call. The view model registers with Tracker when it is created and
 * unregisters in onCleared. A login change refreshes the pager.
 */
package app.curation.playlist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.audio.ui.LoadState
import app.event.LoginChangeEvent
import app.login3.LoginManager2
import app.network.audioClipApi
import app.tracking.Tracker
import app.util2.SnackbarActionEvent
import app.util2.ApiErrorConverter
import app.util2.EventTracker
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.RecommendationPlayListAdapter
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.PlayClipCurationScheme
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import playback.log.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.subjects.PublishSubject
import kotlin.coroutines.CoroutineContext

class CurationPlaylistViewModel : ViewModel(), CoroutineScope {

    /**
     * Passed to the pager as its parent job and also part of coroutineContext; as a supervisor
     * job, one failed child does not cancel the others.
     */
    private val scope = SupervisorJob()

    /**
     * Applies to coroutines launched through this object's own coroutineContext, not to the
     * viewModelScope launches in the click handlers, which catch their own exceptions.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, ex ->
        Logger2.error(ex)
        playlistState.postValue(LoadState.NETWORK_ERROR)
    }

    /**
     * ConfirmEvent carries the action to run once the user confirms, SchemeEvent carries a URI
     * string, and NotLoggedInEvent signals that no user is logged in.
     */
    sealed class UiEvent {
        class ConfirmEvent(val onConfirm: () -> Unit) : UiEvent()
        class SchemeEvent(val schemeUrl: String) : UiEvent()
        object NotLoggedInEvent : UiEvent()
    }

    /**
     * Initialized before the init block below, so the pager already exists when the view model
     * registers with Tracker.
     */
    private val pager = CurationPlaylistPager().getCurationPlaylist(scope)

    init {
        //event 수신을 위해 등록
        Tracker.enqueue(this)
    }

    val pagedList = pager.list

    private val loadStatus = pager.loadDataStatus

    val playlistState = MediatorLiveData<LoadState>()

    val schemeEvents = PublishSubject.create<UiEvent>()

    /**
     * An item that is not picked is picked at once, while a picked one is unpicked only after the
     * ConfirmEvent callback runs. In both cases onSuccess runs after a successful call, or when
     * the converted error code is 409, which is handled the same as success; any other failure is
     * only logged.
     */
    fun onClickPick(curationNo: Int, isPicked: Boolean, onSuccess:() -> Unit) {
        when {
            LoginManager2.instance.isLoggedIn().not() -> {
                schemeEvents.onNext(UiEvent.NotLoggedInEvent)
            }
            isPicked.not() -> {
                viewModelScope.launch {
                    try {
                        audioClipApi.requestCurationPick(curationNo)
                        // The lambda is the snackbar action: when run, it sets the adapter's
                        // REFRESH_BY_PICK flag and tracks a go_home event.
                        Tracker.track(SnackbarActionEvent {
                            RecommendationPlayListAdapter.REFRESH_BY_PICK = true
                            EventTracker.trackEventChecked("recommend_playlist", "snack_bar", "go_home")
                        })
                        onSuccess()
                    } catch (e: Exception) {
                        Logger2.error("Curation pick error:" + e)
                        val error = ApiErrorConverter.convert(e)
                        if(error.errorCode == 409) {
                            onSuccess()
                        }
                    }
                }
            }
            else -> {
                schemeEvents.onNext(UiEvent.ConfirmEvent {
                    viewModelScope.launch {
                        try {
                            audioClipApi.requestCurationUnpick(curationNo)
                            onSuccess()
                        } catch (e: Exception) {
                            Logger2.error("Curation unpick error:" + e)
                            val error = ApiErrorConverter.convert(e)
                            if(error.errorCode == 409) {
                                onSuccess()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    /**
     * Runs on a background thread; invalidating the current data source makes the list reload
     * under the new login state.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        pager.refresh()
    }

    /**
     * Coroutines launched through this scope run on the main dispatcher as children of the same
     * job the pager received.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    /**
     * This method and onClickPlaylist only build a scheme string and emit it; the subscriber to
     * schemeEvents acts on it.
     */
    fun onClickPlay(curationNo: Int, channelNo: Int, clipNo: Int) {
        val scheme = PlayClipCurationScheme(curationNo, channelNo, clipNo).toUriString()
        Logger2.info("onClickPlay scheme:$scheme")
        schemeEvents.onNext(UiEvent.SchemeEvent(scheme))
    }

    fun onClickPlaylist(curationNo: Int) {
        val scheme = CurationScheme(curationNo).toUriString()
        Logger2.info("onClickPlaylist scheme:$scheme")
        schemeEvents.onNext(UiEvent.SchemeEvent(scheme))
    }
}
