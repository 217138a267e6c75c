/*
 * Loads one audiobook and a list of recommendations from its category, and exposes each result
 * through LiveData for an info tab. The init block runs the whole sequence once in a coroutine:
 * fetch the audiobook, derive display strings from it, then fetch the category's sort key and its
 * audiobooks. The click methods read the stored audiobook and category number, so they post useful
 * values only after loading finishes.
 */
package audiobook.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import playback.log.Logger2
import app.network.getAudioClipApi
import app.util2.EventTracker
import app.util2.DateUtils2
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.getConvertLanguage
import com.naver.naveraudio.legacy.vo.getConvertPlayTime
import com.naver.naveraudio.network.api.response.CategoryAudiobookResponse
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class AudiobookInfoTabViewModel(
    audiobookId: String
) : ViewModel() {
    private val exceptionHandler = ErrorHandler()
    /**
     * Adds the error handler to the ViewModel's context, so a failed request in init is logged
     * instead of crashing, and the job is still cancelled when the ViewModel is cleared.
     */
    private val scope = CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)
    private val categoryNo = MutableLiveData<Int>()
    /**
     * Requesting 51 lets the list still hold 50 after the current audiobook is filtered out, and
     * 50 is the most RecommendAdapter shows.
     */
    private val limit = 51

    val audiobook = MutableLiveData<AudiobookVO>()
    val audiobooks = MutableLiveData<List<AudiobookVO>>()
    val linkUrl = MutableLiveData<String>()
    val curation = MutableLiveData<Int>()
    val playTime = MutableLiveData<String>(audiobook.value?.getConvertPlayTime())
    val language = MutableLiveData<String>(audiobook.value?.getConvertLanguage())
    val bookPublishDate = MutableLiveData<String>()
    val publishDate = MutableLiveData<String>()

    init {
        scope.launch {
            val audiobook = requestAudiobook(audiobookId)
            this@AudiobookInfoTabViewModel.audiobook.value = audiobook
            playTime.value = audiobook.getConvertPlayTime()
            language.value = audiobook.getConvertLanguage()
            with(audiobook) {
                // A timestamp of 0 is treated as absent, leaving the date LiveData unset rather
                // than formatted.
                if (bookPublishTimestamp != 0L) {
                    bookPublishDate.value = DateUtils2.relativeDateText(bookPublishTimestamp)
                }
                if (publishTimestamp != 0L) {
                    publishDate.value = DateUtils2.relativeDateText(publishTimestamp)
                }
            }
            // Recommendations come from the first category only; when categoryNos is null,
            // category 0 is requested.
            val recommendation = requestRecommendation(audiobook.categoryNos?.get(0) ?: 0)
            // Removes the audiobook being shown; a null list in the response becomes an empty
            // list.
            audiobooks.value = recommendation.audiobooks?.toList()?.filter {
                it.audiobookId != audiobookId
            } ?: listOf()
            // Saved for onCurationClick; it stays null until both requests succeed.
            categoryNo.value = recommendation.categoryNo
        }
    }

    private suspend fun requestAudiobook(audiobookId: String): AudiobookVO =
        withContext(Dispatchers.IO) {
            // categories 포함하여 요청
            val queries = mapOf("extraFields" to "categories")
            getAudioClipApi().getAudiobook(audiobookId, queries).await()
        }

    private suspend fun requestRecommendation(categoryNo: Int): CategoryAudiobookResponse =
        withContext(Dispatchers.IO + exceptionHandler) {
            // Two calls in order: the category's info supplies its first sort key, which the
            // listing request then uses in descending order.
            getAudioClipApi().getAudiobookCategoryInfo(categoryNo).await().let { category ->
                val queries = mapOf(
                    "limit" to limit.toString(),
                    "sortType" to "DESC",
                    "sortKey" to category.sortTypes[0].key
                )
                getAudioClipApi().getCategoryAudiobooks(categoryNo, queries).await()
            }
        }

    fun updateLinkUrl() {
        EventTracker.trackEvent("audiobook", "audiobookview", "urllink")
        // Posts an empty string when the audiobook has not loaded yet.
        linkUrl.postValue(audiobook.value?.linkUrl ?: "")
    }

    fun onCurationClick() {
        EventTracker.trackEvent("audiobook", "audiobookview", "curation")
        curation.postValue(categoryNo.value)
    }

    class ViewModelFactory(private val audiobookId: String) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds this ViewModel with the given id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AudiobookInfoTabViewModel(audiobookId) as T
    }

    private class ErrorHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only logs; the failed coroutine is not retried and the LiveData keep their earlier
            // values.
            Logger2.e(exception)
        }
    }
}
