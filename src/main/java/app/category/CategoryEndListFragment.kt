/*
 * Drives a category screen that shows a paged audiobook list, a sort bar, a collapsing header with
 * sub-category filters and an optional editor's pick. Taps on sort, back and load-more go to the
 * CategoryContract model, and the model's results come back through the public methods. init, via
 * bindActivity, must run before any method that touches the adapter or loadingViewSupporter, since
 * both are lateinit. A page at offset 0 replaces the list and any other offset appends to it.
 * Header height and list padding are rebuilt from a baseline captured once.
 */
package app.category

import android.content.Context
import android.view.View
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.audio.ui.EdgeToEdgeActivity
import app.category2.SimpleCategoryInfo
import app.channel.CategoryListAdapter
import app.channel.LoadingState
import app.databinding2.CategoryAudioBookBinding
import app.home.sort.SortOrder
import app.theme.StatusBarUtils
import app.ui.base.ModelPresenter
import app.ui.tab.CategoryTabAdapter
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.main.common.CollapsingHeaderView
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.CategoryAudiobookResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.ui.category.sort.CategorySortView
import ui.loading.LoadingCallback
import ui.loading.LoadingViewHelper

class CategoryEndListFragment : ModelPresenter<CategoryContract>(), LoadingCallback {

    /**
     * Used only as the adapter's prefetch distance.
     */
    private val spanCount = 5

    /**
     * Binds to the first child of the view root, so it is resolved lazily on first use rather than
     * at construction.
     */
    private val binding: CategoryAudioBookBinding by lazy {
        CategoryAudioBookBinding.bind(getOrCreateView().getChildAt(0))
    }

    lateinit var adapter: CategoryListAdapter

    /**
     * This is the depth-3 category tab list filled by showDepth3Categories, not the audiobook
     * list, which is rvAudiobookList.
     */
    private val recyclerView: RecyclerView by lazy {
        binding.tabSubSort
    }

    private val collapsingHeader: CollapsingHeaderView by lazy {
        binding.topHeader
    }

    lateinit var loadingViewSupporter: LoadingViewHelper

    private val listHeader: ConstraintLayout by lazy {
        binding.listHeader
    }

    private val sortView: CategorySortView by lazy {
        binding.categorySort
    }

    /**
     * Header height before any optional sections are added; 0 together with savedPaddingTop means
     * not yet captured.
     */
    private var savedHeaderHeight = 0

    private var savedPaddingTop = 0

    /**
     * Last list given to setSortTypes; removeSalesVolumeType leaves it untouched, so
     * reapplySortTypes can restore the full set.
     */
    private var sortTypes: List<SortOrder>? = null

    /**
     * Each load-more request goes to the model; the loading state is cleared in
     * onAudiobooksLoaded when a page at a non-zero offset arrives, or in showError.
     */
    private val loadMoreListener = object : LoadingState() {

        override fun startLoading() {
            super.startLoading()
            model.loadMore()
        }
    }

    /**
     * Throws if bindActivity never ran, because loadingViewSupporter is lateinit.
     */
    override fun detachView() {
        loadingViewSupporter.release()
    }

    /**
     * The adapter field is assigned before the list gets it, and loadingViewSupporter is created
     * last; hideLoading and setInteractive need it to be set.
     */
    override fun bindActivity(context: EdgeToEdgeActivity) {
        StatusBarUtils.addTopMargin(getOrCreateView())
        setupSortListener()
        // Pressing back in the header stops playback through the model.
        binding.topHeader.onClickBackButton = { model.stopPlayback() }

        with(CategoryListAdapter(model)) {
            adapter = this
            setPrefetchDistance(spanCount)
            setLoadingListener(loadMoreListener)
            setLoadMoreEnabled(true)
            binding.rvAudiobookList.adapter = adapter
        }

        loadingViewSupporter = LoadingViewHelper(getOrCreateView())
    }

    private fun setupSortListener() {
        // The model is given the view's selected-type holder, and sort taps are also forwarded
        // explicitly below.
        model.observeSortType(sortView.selectedType)
        sortView.onSortClickDelegate = object : CategorySortView.OnSortClickDelegate {
            override fun onSortClick(sortType: SortOrder) {
                model.onSortChanged(sortType)
            }
        }
    }

    private fun clearError() {
        adapter.setError(null)
    }

    /**
     * Does nothing before types are set. For example, [BY_AUDIOBOOK_SALES_VOLUME, X] becomes [X]
     * with X selected, and an empty result selects UNKNOWN.
     */
    fun removeSalesVolumeType() {
        val currentTypes = sortView.types.value ?: return

        val newTypes = currentTypes.toMutableList().apply {
            remove(SortOrder.BY_AUDIOBOOK_SALES_VOLUME)
        }
        sortView.types.value = newTypes
        sortView.selectedType.value = newTypes.firstOrNull() ?: SortOrder.UNKNOWN
    }

    fun reapplySortTypes() {
        sortTypes?.let { setSortTypes(it) }
    }

    fun getAdapterItemCount(): Int {
        return adapter.itemCount
    }

    fun scrollToTop() {
        binding.rvAudiobookList.scrollToPosition(0)
    }

    fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * An empty list switches to the compact layout: fixed top padding, small header mode, hidden
     * tab strip and collapsed header height. A non-empty list leaves the layout alone, and either
     * way the list goes to the header.
     */
    fun setSubCategoryFilters(subCategories: List<SimpleCategoryInfo>) {
        if (subCategories.isEmpty()) {
            val listTopPadding = ResourceUtils.getDimensionPx(R.dimen.category_end_list_top_padding)
            val headerCollapsedHeight = ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_height)

            binding.rvAudiobookList.setPadding(0, listTopPadding, 0, 0)
            collapsingHeader.enterSmallMode()
            collapsingHeader.setTabStripVisibility(View.GONE)

            listHeader.layoutParams = listHeader.layoutParams.apply {
                height = headerCollapsedHeight
            }
        }
        binding.topHeader.setSubCategories(subCategories)
    }

    fun showDepth3Categories(
        categories: List<SimpleCategoryInfo>,
        onClickDepth3: (SimpleCategoryInfo, Int) -> Unit
    ) {
        // The first tab is marked selected before the adapter is built; an empty list still
        // installs an adapter with no tabs.
        if (categories.isNotEmpty()) {
            categories.first().selectedLiveData.value = true
        }
        val adapter = CategoryTabAdapter(categories, onClickDepth3)
        recyclerView.adapter = adapter
    }

    fun setCountText(choiceTitle: String) {
        sortView.countString.value = choiceTitle
    }

    /**
     * A null context or one that is not an EdgeToEdgeActivity makes the cast throw.
     */
    fun init(context: Context?) {
        bindActivity(context as EdgeToEdgeActivity)
    }

    /**
     * Offset 0 resets the data and total count without touching load-more state; later pages end
     * the load-more cycle and append.
     */
    fun onAudiobooksLoaded(offset: Int, response: CategoryAudiobookResponse) {
        if (offset == 0) {    // refresh
            adapter.initData(response.audiobooks, response.totalCount)
        } else {
            loadMoreListener.stopLoading()
            adapter.appendData(response.audiobooks)
        }
    }

    fun showEditorsPickAudiobook(audiobook: AudiobookVO) {
        with(binding.audiobookEditorPick) {
            setAudiobook(audiobook)
            setEventDelegate(model)
        }
    }

    override fun hideLoading() {
        loadingViewSupporter.hideLoading()
    }

    fun setFilterClickListener(onClickFilter: (SimpleCategoryInfo, Int) -> Unit) {
        collapsingHeader.onClickFilter = onClickFilter
    }

    fun setHeaderTitle(title: String?) {
        binding.topHeader.setTitle(title)
    }

    @UiThread
    fun setSortTypes(types: List<SortOrder>) {
        sortView.types.value = types
        sortView.selectedType.value = types.firstOrNull() ?: SortOrder.UNKNOWN
        sortTypes = types
    }

    /**
     * The load-more state and the old error are cleared first. If the adapter already holds
     * channels, a toast reports the error so the content stays; otherwise the error is handed to
     * the adapter to show in place of the list.
     */
    fun showError(error: ApiError) {
        loadMoreListener.stopLoading()
        clearError()
        if (adapter.channelCount > 0) {
            showToastResource(ApiErrorUtils.resolveErrorMsgResId(error))
        } else {
            adapter.setError(error)
        }
    }

    /**
     * Height and top padding are each baseline plus section sizes. For example, with baseline
     * height 100, padding 20, sub-category 40 and no editor pick, the header becomes 140 and the
     * padding 60.
     */
    fun updateHeaderHeights(
        isSubCategoryExistent: Boolean,
        isEditorPickAudiobookExistent: Boolean
    ) {
        val layoutParams = listHeader.layoutParams

        binding.audiobookEditorPick.isVisible = isEditorPickAudiobookExistent
        // Captured on the first call only, so later calls add sections to the original size
        // instead of stacking on earlier results.
        if (savedHeaderHeight == 0 && savedPaddingTop == 0) {
            savedHeaderHeight = layoutParams.height
            savedPaddingTop = binding.rvAudiobookList.paddingTop
        }

        val subCategoryHeight = if (isSubCategoryExistent) {
            ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_sub_category_list_height)
        } else {
            0
        }

        val editorPickHeight = if (isEditorPickAudiobookExistent) {
            ResourceUtils.getDimensionPx(R.dimen.category_end_list_header_editor_pick_audiobook_height)
        } else {
            0
        }

        layoutParams.height = savedHeaderHeight + subCategoryHeight + editorPickHeight
        val newPaddingTop = savedPaddingTop + subCategoryHeight + editorPickHeight

        listHeader.layoutParams = layoutParams
        binding.rvAudiobookList.setPadding(0, newPaddingTop, 0, 0)
        // After the padding changes, the list is scrolled back to its first item.
        scrollToTop()
    }

    /**
     * Forwarded to the loading helper, which must already exist.
     */
    override fun setInteractive(isInteractive: Boolean) {
        loadingViewSupporter.setLoadingClickable(isInteractive)
    }
}
