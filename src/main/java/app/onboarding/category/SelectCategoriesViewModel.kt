/*
 * Loads the user's preferred categories from the audio clip API as soon as it is created and
 * publishes them through LiveData in three forms: the raw list, groups per parent, and a flat
 * selected list. Add and remove calls send the change to the server and then post the changed
 * category to categoryUpdate. Every coroutine runs in one scope whose handler logs failures and
 * posts to loading.
 */
package app.onboarding.category

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import playback.log.Logger2 as Logger
import app.network.getAudioClipApi
import app.util2.apiParamsOf
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class SelectCategoriesViewModel : ViewModel() {
    val categories = MutableLiveData<List<PreferCategory>>()
    val category = MutableLiveData<PreferCategory>()
    val selectedCategories = MutableLiveData<MutableList<PreferCategory>>()
    val groupedCategories = MutableLiveData<List<Pair<Int, List<PreferCategory>>>>()
    val clickedCategory = MutableLiveData<PreferCategory>()
    val selectedCount = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val categoryUpdate = MutableLiveData<PreferCategory>()
    val errorState = MutableLiveData<Boolean>()

    private val exceptionHandler = CoroutineErrorHandler()
    /**
     * Adding the handler to viewModelScope sends failures in any coroutine launched here to
     * CoroutineErrorHandler, and the scope is still cancelled when the ViewModel is cleared.
     */
    private val scope = viewModelScope + exceptionHandler

    init {
        requestCategories()
    }

    fun requestCategories() {
        scope.launch(Dispatchers.IO) {
            val apiResponse = getAudioClipApi().getPreferCategories()
            loading.postValue(false)
            // Keeps only parents with at least one preferred child and marks each kept parent as
            // preferred. For example, parent 5 with children A (preferred) and B (not) becomes (5,
            // [A]). A parent with null children is dropped.
            val groupedCategoriesList = apiResponse.categories
                .filter { it.childCategories?.any { child -> child.isPrefer } ?: false }
                .onEach { it.isPrefer = true }
                .map { preferCategory -> preferCategory.categoryNo to (preferCategory.childCategories?.filter { it.isPrefer } ?: listOf()) }

            groupedCategories.postValue(groupedCategoriesList)

            // keep list of only prefer selected
            val preferCategories = mutableListOf<PreferCategory>().also { preferList ->
                apiResponse.categories.forEach { itemCategory ->
                    itemCategory.childCategories?.let { categoryList ->
                        preferList.addAll(categoryList.filter { it.isPrefer })
                    } ?: run { if (itemCategory.isPrefer) preferList.add(itemCategory) }
                }
            }
            selectedCategories.postValue(preferCategories.toMutableList())
            categories.postValue(apiResponse.categories)
        }
    }

    fun addSelectedCategory(info: PreferCategory) {
        scope.launch(Dispatchers.IO) {
            val param = apiParamsOf(categoryNo = info.categoryNo)
            getAudioClipApi().postPreferCategories(param)
            // This is posted only if the POST returned without throwing. Otherwise the handler
            // runs and nothing is posted.
            categoryUpdate.postValue(info.apply { isPrefer = true })
            // Edits the current list in place from the IO thread. A duplicate is not added again,
            // and a null list is posted as null.
            selectedCategories.postValue(selectedCategories.value.apply { this?.let { preferList -> if (!preferList.contains(info)) preferList.add(info) } })
        }
    }

    fun removeSelectedCategory(info: PreferCategory) {
        scope.launch(Dispatchers.IO) {
            getAudioClipApi().deletePreferCategory(info.categoryNo)
            categoryUpdate.postValue(info.apply { isPrefer = false })
            loading.postValue(false)
        }
        // The list is edited on the calling thread right away, before the delete request finishes.
        // setValue requires the main thread.
        selectedCategories.value?.remove(info)
        // Assigning the same list again notifies observers, which the in-place remove alone does
        // not.
        selectedCategories.value = selectedCategories.value
    }

    private inner class CoroutineErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception)
            loading.postValue(true)
        }
    }

}
