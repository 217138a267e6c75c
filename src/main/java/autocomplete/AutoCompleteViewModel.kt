/*
 * Connects search input to AutoCompleteRepository and exposes the results as LiveData. search()
 * hands each query to the repository, whose callback turns the response into item models and
 * publishes the query and results together. Clearing the ViewModel cancels pending lookups.
 */
package autocomplete

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.audio.ui.DisposableViewModel
import io.reactivex.subjects.PublishSubject

class AutoCompleteViewModel(app: Application) : DisposableViewModel(app) {

    val query = MutableLiveData<String>()
    val results = MutableLiveData<AutoCompleteModel>()
    val stateSubject: PublishSubject<AutoCompleteState> = PublishSubject.create()

    /**
     * The index restarts at 0 in each group, so the first category, first channel and first
     * audiobook are each numbered 1.
     */
    private val repository = AutoCompleteRepository { query, result ->
        val categories = result.categories.mapIndexed { index, category ->
            AutoCompleteItemModel.fromCategory(category, index, query)
        }
        val channels = result.channels.mapIndexed { index, channel ->
            AutoCompleteItemModel.fromChannel(channel, index, query)
        }
        val audiobooks = result.audiobooks.mapIndexed { index, audiobook ->
            AutoCompleteItemModel.fromAudiobook(audiobook, index, query)
        }

        // The callback runs on the main dispatcher, so value can be set directly.
        this.query.value = query
        this.results.value = AutoCompleteModel(query, categories, channels, audiobooks)
    }


    fun search(query: String) {
        repository.onNextKeyword(query)
    }

    override fun onCleared() {
        super.onCleared()
        repository.cancel()
    }
}
