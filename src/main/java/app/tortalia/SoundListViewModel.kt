/*
 * Holds the paged sound list and the category tabs for one parent category. The paged list reads
 * the selected category number from categoryNoLive through a lambda. selectCategory and
 * deleteDownloadedSound refresh the list by updating state and then invalidating the current data
 * source, so that a fresh one is built. loadCategory fetches child categories on the IO dispatcher
 * and posts them with two tabs added at the front.
 */
package app.tortalia

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.brilano.BrilaNoProvider
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SoundListViewModel(val parentCategoryNo: Int) : ViewModel() {
    /**
     * Starts at the parent number, so the first load shows the parent category's sounds; it must
     * stay non-null because the paging lambda reads it with !!.
     */
    val categoryNoLive = MutableLiveData<Int>(parentCategoryNo)

    val categories = MutableLiveData<List<SoundCategory>>()

    /**
     * Loads 40 items per page, requests the next page when 20 items remain, and shows no
     * placeholders for rows not yet loaded.
     */
    private val pagingConfig = Config(
        pageSize = 40,
        prefetchDistance = 20,
        enablePlaceholders = false,
        initialLoadSizeHint = 40
    )

    val soundList: LiveData<PagedList<LibrarySound>> = LivePagedListBuilder(
        SoundListDataSourceFactory(parentCategoryNo) { categoryNoLive.value!! },
        pagingConfig
    ).build()

    fun selectCategory(model: SoundCategory) {
        categoryNoLive.value = model.categoryNo
        // The category is set before invalidating, so the replacement data source reads the new
        // number.
        soundList.value?.dataSource?.invalidate()
    }

    fun deleteDownloadedSound(librarySound: LibrarySound) {
        // Unselected sounds are ignored; the file is resolved under the parent category's folder,
        // not under the selected child category.
        if (librarySound.selected) {
            val file = File(
                TortaLiaViewModel.getCategoryPath(parentCategoryNo),
                librarySound.fileName
            )
            val deleted = file.delete()
            Logger.debug("deleteFromLocal: file ${file.name} deleted $deleted")
            // The list is refreshed even when delete returned false, for example when the file was
            // already gone.
            soundList.value?.dataSource?.invalidate()
        }
    }

    fun loadCategory(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                BrilaNoProvider.brilaNo.getTortaLiaCategory(parentCategoryNo)
            // A null child list becomes an empty mutable list, so the result then holds only the
            // two added tabs.
            val childCategories = response.childCategories?.toMutableList() ?: mutableListOf()
            with (context.getString(R.string.tortalia_category_all)) {
                childCategories.add(
                    0,
                    SoundCategory(
                        categoryNo = parentCategoryNo,
                        parentCategoryNo = parentCategoryNo,
                        categoryName = this,
                        displayOrder = 0,
                        description = this
                    )
                )
            }
            // Goes in at index 1, after the 'all' tab, and uses USE_HISTORY as its category number
            // instead of a server category.
            with (context.getString(R.string.tortalia_category_recent)) {
                childCategories.add(
                    1,
                    SoundCategory(
                        categoryNo = USE_HISTORY,
                        parentCategoryNo = parentCategoryNo,
                        categoryName = this,
                        displayOrder = 1,
                        description = this
                    )
                )
            }
            // postValue is needed because this runs on an IO thread, where setting the value
            // directly is not allowed.
            categories.postValue(childCategories)
        }
    }

    companion object {
        private const val USE_HISTORY = -1
    }

    /**
     * Passes the parent category number into the ViewModel, which has no no-argument constructor;
     * any other requested class throws.
     */
    class SoundListViewModelFactory(private val parentCategoryNo: Int) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == SoundListViewModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return SoundListViewModel(parentCategoryNo) as T
            }
            throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
        }
    }
}
