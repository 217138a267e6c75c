/*
 * Holds the search screen's UI state as LiveData and loads category lists for two sort types on
 * its own coroutine scope. The scope runs on the main thread and moves network calls to the IO
 * dispatcher. It sits under a SupervisorJob that onCleared cancels and a handler that logs
 * uncaught failures. The sort tab view reports a choice through sortTypeListener, which calls
 * selectCategoryType. Each call cancels the previous load, so only the latest choice writes
 * results, count and load state. The search field's editor, text and focus callbacks drive the
 * mode through setMode, which publishes modeLiveData only when the mode actually changes.
 */
package com.naver.naveraudio.ui.search

import android.app.Application
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.category2.CategoryInfo
import app.search.AudioBookItem
import app.search.ChannelItem
import app.search.requestAudiobookCategoryList
import app.search.requestChannelCategoryList
import app.search.SearchMode
import app.search.SearchMode.AUTO_COMPLETE
import app.search.SearchMode.SEARCH_HISTORY
import app.search.SearchMode.SEARCH_HOME
import app.search.SectionItem
import playback.log.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.ObservableValue

class SearchHomeViewModel(app: Application) : DisposableViewModel(app), CoroutineScope {
    /**
     * A SupervisorJob lets one failed load end without cancelling the scope, so later loads can
     * still launch.
     */
    private val viewModelJob = SupervisorJob()
    private val exceptionHandler: CoroutineExceptionHandler = SearchHomeExceptionHandler(CoroutineExceptionHandler)
    /**
     * Recomputed on each access, but the job and handler are the same instances, so every launch
     * shares one cancellable scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + viewModelJob + exceptionHandler

    /* 현재 SearchMode 상태 */
    private var currentMode = SEARCH_HOME
    /**
     * Starts with the same SEARCH_HOME value as currentMode, and setMode keeps the two equal
     * afterwards.
     */
    val modeLiveData = MutableLiveData(currentMode)

    /* 검색창에 포커스 상태 */
    val focusedLiveData = MutableLiveData<Boolean>()

    /* 검색창에 입력한 검색어 */
    val queryLiveData = MutableLiveData<CharSequence?>()

    /* 검색을 요청할 키워드 */
    val keywordLiveData = MutableLiveData<String?>()

    /* 검색기록 삭제 이벤트 */
    val historyClearLiveData = MutableLiveData<Unit>()

    val resultsLiveData = MutableLiveData<List<CategoryInfo>>()
    val loadingLiveData = MutableLiveData<LoadState>()
    private val sortTypeEvent = ObservableValue<SectionItem>()
    /**
     * Handed to CategoryTabSortView as its delegate, so each tab tap starts a new load for the
     * chosen type.
     */
    val sortTypeListener = object : CategoryTabSortView.SortSelectionListener {
        override fun onSortSelected(type: SectionItem) {
            selectCategoryType(type)
        }
    }
    val resultCountLiveData = MutableLiveData(0)
    private val sortTypes = listOf(ChannelItem(), AudioBookItem())
    /**
     * Holds the last load started by selectCategoryType. It must be declared before init, or its
     * null initializer would run after the first load and drop the reference.
     */
    private var categoryJob: Job? = null

    val isSearchHome: Boolean
        get() {
            return currentMode == SEARCH_HOME
        }

    fun showSearchHome() {
        setMode(SEARCH_HOME);
    }

    fun clearHistory() {
        setMode(SEARCH_HISTORY)
        historyClearLiveData.postValue(Unit)
    }

    fun setKeyword(keyword: String) {
        keywordLiveData.value = keyword
    }

    /**
     * Sets LOADING, fetches the chosen list off the main thread, then publishes it without its
     * first entry. A null response gives an empty list, a count of 0 and NETWORK_ERROR. A response
     * of five entries gives four results, a count of 4 and COMPLETED.
     */
    fun selectCategoryType(type: SectionItem) = launch {
        loadingLiveData.value = LoadState.LOADING
        val categoryInfoLists: List<CategoryInfo>? = when (type) {
            is ChannelItem -> {
                withContext(Dispatchers.IO) {
                    requestChannelCategoryList()
                }
            }
            is AudioBookItem -> {
                withContext(Dispatchers.IO) {
                    requestAudiobookCategoryList()
                }
            }
        }
        val subCategoryLists = categoryInfoLists?.let { it.drop(1) }
                ?: listOf()
        resultCountLiveData.value = subCategoryLists.size
        resultsLiveData.value = subCategoryLists
        loadingLiveData.value = categoryInfoLists?.let { LoadState.COMPLETED }
                ?: LoadState.NETWORK_ERROR
    }.also {
        // Runs right after launch returns and cancels the earlier load, so a slow earlier response
        // cannot overwrite the newer type's results.
        categoryJob?.cancel()
        categoryJob = it
    }

    /**
     * Loads the ChannelItem list at creation, so results exist before any tab is tapped.
     */
    init {
        selectCategoryType(ChannelItem())
    }

    /**
     * IME_ACTION_SEARCH publishes the field's text as the keyword and consumes the action. Every
     * other action returns false, so the system handles it.
     */
    fun getEditorActionListener() = TextView.OnEditorActionListener { v, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                setKeyword(v.text.toString())
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * The mode changes only while the field is focused and the screen is not SEARCH_HOME. For
     * example, typing "a" in SEARCH_HISTORY switches to AUTO_COMPLETE, and clearing the text
     * switches back.
     */
    fun getTextChangeCallback(): Function4<CharSequence?, Int, Int, Int, Unit> {
        return { s: CharSequence?, _, _, _ ->
            if (focusedLiveData.value == true && modeLiveData.value != SEARCH_HOME) {
                if (s.isNullOrEmpty()) {
                    setMode(SEARCH_HISTORY)
                } else {
                    setMode(AUTO_COMPLETE)
                }
            }
        }
    }

    /**
     * Gaining focus picks SEARCH_HISTORY for an empty query and AUTO_COMPLETE otherwise, even from
     * SEARCH_HOME. Losing focus leaves the mode as it is. focusedLiveData updates last, so mode
     * observers still read the old focus value.
     */
    fun getFocusChangeListener() = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
        val text = queryLiveData.value ?: ""
        if (hasFocus) {
            if (text.isEmpty()) {
                setMode(SEARCH_HISTORY)
            } else {
                setMode(AUTO_COMPLETE)
            }
        }
        focusedLiveData.value = hasFocus
    }


    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    /**
     * Skipping an unchanged mode avoids re-emitting the same value to observers. It sets value
     * directly, so it must be called on the main thread.
     */
    fun setMode(mode: SearchMode) {
        if (currentMode == mode) return
        modeLiveData.value = mode
        currentMode = mode
    }


    /* Coroutine 예외처리 */
    private class SearchHomeExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Only logs the exception. The failed coroutine still ends, and under the SupervisorJob
         * other loads continue.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }


}
