/*
 * Exposes a paged list of audiobook search results and a single load state for the screen to
 * observe. Pages come from the data source factory. The status of each new data source is mapped
 * to a LoadState, and a separate source posts the network and login check made at construction.
 * Both feed one MediatorLiveData, so whichever emits last sets the state. A new search stores the
 * keyword on the factory and invalidates the current source, and audiobook selection is sent as an
 * event through a subject.
 */
package app.audiobook.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.tab.LoadState
import app.error.ErrorType
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.search2.SearchResult
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import playback.log.Logger2
import app.audiobook.repository.LoadState as RequestState
import io.reactivex.subjects.PublishSubject

class AudiobookSearchViewModel : ViewModel() {
    private val pagingConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setPrefetchDistance(10)
        .setEnablePlaceholders(false)
        .build()

    private val sourceFactory = SearchAudiobookDataSourceFactory(
        retryCount = 3
    )

    val pagedList: LiveData<PagedList<AudiobookVO>> = LivePagedListBuilder(sourceFactory, pagingConfig).build()

    /**
     * switchMap follows only the newest data source from the factory, so once a search replaces a
     * source, status from the invalidated one is no longer observed.
     */
    private val resultLiveData = Transformations.switchMap(sourceFactory.dataSourceLiveData) { it.loadDataStatus }
    private val statusLiveData = MediatorLiveData<LoadState>()

    // 현재 네트워크 상태, 로그인 여부를 확인 할때 사용함.
    private val loadStatusSource = MutableLiveData<LoadState>()

    fun getStatus(): MediatorLiveData<LoadState> = statusLiveData

    init {
        statusLiveData.addSource(resultLiveData) {
            // A Loading state whose reason is "init" becomes the full LOADING state; any other
            // reason, such as appending a later page, becomes LOAD_PARTIAL. A failure is classed
            // by the HTTP status resolved from its error: unauthorized, not connected, or general.
            statusLiveData.value = when (it) {
                is RequestState.Loading -> if (it.reason == "init") LoadState.LOADING else LoadState.LOAD_PARTIAL
                is RequestState.Idle -> LoadState.COMPLETED
                is RequestState.Failed -> {
                    LoadState.fromErrorType(when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        else -> ErrorType.GENERAL
                    })
                }
            }
        }
        statusLiveData.addSource(loadStatusSource) { statusLiveData.value = it }

        // This is the only call to the check, so it runs once, at construction, and is not
        // repeated when connectivity or login changes later.
        checkNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    // 네트워크 상태, 로그인 여부 체크 함수.
    private fun checkNetworkStatus(networkConnected: Boolean) {
        Logger2.logI("checkStatus networkConnected=$networkConnected")

        if (!networkConnected) {
            loadStatusSource.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
        } else if (LoginManager2.instance.isLoggedIn()) {
            loadStatusSource.postValue(LoadState.IDLE)
        } else {
            loadStatusSource.postValue(LoadState.UNAUTHORIZED)
        }
    }

    val actionSubject = PublishSubject.create<SearchResult>()

    fun selectAudiobook(audiobookId: String) {
        actionSubject.onNext(SearchResult.AudiobookResult(audiobookId))
    }

    fun searchAudiobooks(keyword: String) {
        sourceFactory.keyword = keyword
        // If no data source exists yet, value is null and nothing is invalidated, but the keyword
        // is still stored on the factory.
        sourceFactory.dataSourceLiveData.value?.invalidate()
    }
}
