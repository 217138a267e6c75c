/*
 * Keeps the search history list for the UI and emits search events. Every change runs a repository
 * action on the IO dispatcher inside viewModelScope and then calls fetchHistory. fetchHistory
 * launches its own coroutine to reload and reverse the list, then posts it. eventSubject is a
 * PublishSubject, so only subscribers present when an event fires receive it.
 */
package search.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.live.ModelActions
import app.live.ModelProviderManager
import io.reactivex.subjects.PublishSubject
import app.util2.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchHistoryViewModel: ViewModel() {
    /**
     * The repository is resolved on first use, inside the first coroutine that needs it.
     */
    private val repository by lazy { ModelProviderManager.getModel(ModelActions::class.java) }

    val historyLiveData = MutableLiveData<List<String>>()

    val eventSubject = PublishSubject.create<SearchEvent>()

    fun clearAllHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.createClearAction().execute()
            // The reload starts only after the clear action returns, because both run in sequence
            // in this coroutine.
            fetchHistory()
        }
    }

    fun fetchHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = repository.createListAction().execute() as MutableList<String>?
            if(CollectionUtils.isNotEmpty(list)) {
                // The list is reversed in place, so [a, b, c] from the action is posted as [c, b,
                // a].
                list?.reverse()
            }
            // postValue is used because this runs off the main thread. A null result is posted as
            // an empty list.
            historyLiveData.postValue(list ?: emptyList())
        }
    }

    fun insertOrUpdateHistory(query: String) {
        // Empty queries are not stored, but submitKeyword still emits the click event for them.
        if(query.isEmpty()) return

        viewModelScope.launch(Dispatchers.IO) {
            repository.createRetryAction(query).execute()
            fetchHistory()
        }
    }
    
    fun emitClearEvent(){
        eventSubject.onNext(SearchEvent.ClearAllRequest)
    }
    
    fun submitKeyword(keyword: String){
        insertOrUpdateHistory(keyword)
        eventSubject.onNext(SearchEvent.KeywordClick(keyword))
    }

    fun removeHistory(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.createRemoveAction(keyword).execute()
            fetchHistory()
        }
    }
}
