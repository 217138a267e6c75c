/*
 * Drives a category screen that lists audiobooks. It fetches the category tree, builds second- and
 * third-depth filter rows with an "all" entry first, and loads pages of audiobooks plus one
 * editor-picked book into the view. Filter taps run the callbacks set up in loadCategories and
 * loadSubCategories, which update selectedCategoryNo before fetching. Every request runs on the io
 * scheduler, returns on the main scheduler and is registered with addDisposable. Nothing is listed
 * until a sort type arrives through observeSortType, because fetchAudiobooks skips while the sort
 * is UNKNOWN.
 */
package app.category

import androidx.lifecycle.MutableLiveData
import app.audiobook.end.AudiobookEndFragment
import app.category2.CategoryInfoResponse
import app.category2.SimpleCategoryInfo
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.home.sort.SortOrder
import app.login3.LoginManager2
import app.main.BaseTabFragment
import app.network.ApiDisposableSingleObserver
import app.network.audioClipApi
import app.ui.base.LegacyBaseFragment
import app.util2.EventTracker
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.CategoryAudiobookResponse
import com.naver.naveraudio.network.api.response.EditorPickAudioBookResponse
import playback.log.Logger2
import org.greenrobot.eventbus.ThreadMode
import rx.scheduler.MainThreadScheduler

class CategoryAudiobookController : LegacyBaseFragment<CategoryEndListFragment>(), CategoryContract {
    /**
     * Never changed in this class, so it always means the first page; fetchAudiobooks compares
     * against it to decide whether to update the header and count.
     */
    private var pageOffset = 0
    /**
     * Cached login state, so onLoginChangeEvent refetches only on an actual change.
     */
    private var loggedIn = false

    /**
     * Set from the arguments; while it is still empty, the first page's response fills it.
     */
    private var categoryName: String? = null
    /**
     * Root category of the screen, 1 unless setCategoryArguments supplies another. When it is 1,
     * second-depth taps list books directly instead of opening a third depth.
     */
    private var defaultCategoryNo = 1
    /**
     * Category the list currently shows; paging, sort refetches, event refetches and tracking
     * labels all use it.
     */
    private var selectedCategoryNo = 1
    /**
     * Sent as sortType on every list request and never changed here.
     */
    private var sortOrder = "DESC"
    /**
     * Stays UNKNOWN until applySortType receives a value, and while it is UNKNOWN fetchAudiobooks
     * does nothing.
     */
    private var sortType = SortOrder.UNKNOWN

    /**
     * Click handler that ignores taps, passed along with an empty list when the third-depth row is
     * cleared.
     */
    private object NoOpCategoryCallback : ((SimpleCategoryInfo, Int) -> Unit) {
        override fun invoke(p1: SimpleCategoryInfo, p2: Int) {
        }
    }

    private fun loadCategories() {
        // The handler runs once per second-depth tap, not when the categories are fetched.
        fetchCategories { category: SimpleCategoryInfo, position: Int ->
            logCategoryEvent("audiobook_2depth", position, category.categoryNo)
            view.scrollToTop()

            // Skips the reload when the same item is tapped again on a ready view, which avoids a
            // duplicate request.
            if (selectedCategoryNo != category.categoryNo || !view.isReady()) {
                // 동일하지 않은 카테고리나, 테이블이 비어있는 상태이면 새롭게 로드
                selectedCategoryNo = category.categoryNo

                // The "all" item carries defaultCategoryNo, so this branch clears the third depth
                // and lists the whole root in a 50-item page.
                if (category.categoryNo == defaultCategoryNo) {
                    // 전체 항목
                    view.showDepth3Categories(ArrayList(), NoOpCategoryCallback)
                    fetchAudiobooks(pageOffset, 50, defaultCategoryNo)
                    fetchEditorPicks(category.categoryNo, false)
                } else {
                    // 그 밖의 카테고리
                    if (category.categoryName == "무료 오디오북") {
                        // 무료 오디오북
                        view.removeSalesVolumeType()
                    } else {
                        view.reapplySortTypes()
                    }

                    // CATEGORY_NO가 1이면 하위 카테고리 없이 바로 목록을 불러옴
                    if (defaultCategoryNo == 1) {
                        // Under root 1, a second-depth category has no further level, so its list
                        // is fetched directly.
                        fetchAudiobooks(pageOffset, 50, category.categoryNo)
                    } else {
                        // Under any other root, the tapped category may have children, so they are
                        // loaded as a third depth.
                        loadSubCategories(category.categoryNo)
                    }
                }
            }
        }
    }

    /**
     * Requests the child categories and, in parallel, the first 10 books of the parent itself, so
     * the list fills before a child is tapped.
     */
    private fun loadSubCategories(categoryNo: Int) {
        view.scrollToTop()
        showLoading()

        fetchSubCategories(categoryNo) { category, position ->
            logCategoryEvent("audiobook_3depth", position, category.categoryNo)
            // Third-depth taps replace the selected category, so paging and sorting then follow
            // the child.
            selectedCategoryNo = category.categoryNo

            fetchAudiobooks(pageOffset, 10, category.categoryNo)
            fetchEditorPicks(category.categoryNo, false)
        }
        fetchAudiobooks(pageOffset, 10, categoryNo)
    }

    private fun reloadCategories() {
        loadCategories()
    }

    private fun reloadAudiobooks() {
        // Lists the root's first 50 books; this is skipped while the sort is still UNKNOWN.
        fetchAudiobooks(pageOffset, 50, defaultCategoryNo)
    }

    private fun applySortType(sortType: SortOrder?) {
        // Null becomes UNKNOWN, which turns the following fetch into a no-op.
        this.sortType = sortType ?: SortOrder.UNKNOWN

        fetchAudiobooks(pageOffset, 50, selectedCategoryNo)
        view.scrollToTop()
    }

    private fun fetchCategories(callback: (SimpleCategoryInfo, Int) -> Unit) {
        addDisposable(
            audioClipApi.getAudiobookCategoryInfo(defaultCategoryNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribeWith(object : ApiDisposableSingleObserver<CategoryInfoResponse>() {
                    override fun onResponse(response: CategoryInfoResponse) {
                        val categories = response.childCategories
                            .map { category -> SimpleCategoryInfo.fromInfo(category) }
                            .toMutableList()

                        // The "all" entry sits at position 0, which logCategoryEvent reports as
                        // category_all; with no children the row stays empty.
                        if (categories.isNotEmpty()) {
                            // 제일 윗항목은 전체
                            categories.add(0, SimpleCategoryInfo(defaultCategoryNo, ResourceUtils.getString(R.string.category_all)))
                        }

                        view.setSortTypes(response.sortTypes)
                        view.setSubCategoryFilters(categories)
                        view.setFilterClickListener(callback)
                        // Marks the view ready, so a repeat tap on the same item is skipped by the
                        // check in loadCategories.
                        view.setReady(true)

                        // Editor picks follow the response's category number, and the header is
                        // sized as having no third-depth row.
                        fetchEditorPicks(response.categoryNo, false)
                    }

                    override fun onFailure(error: ApiError) {
                        view.showError(error)
                        view.setReady(false)
                    }
                })
        )
    }

    private fun fetchSubCategories(categoryNo: Int, callback: (SimpleCategoryInfo, Int) -> Unit) {
        addDisposable(
            audioClipApi.getAudiobookCategoryInfo(categoryNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribeWith(CategoryListCallback(categoryNo, callback))
        )
    }

    /**
     * Same flow as fetchCategories, but it fills the third-depth row, uses the given categoryNo
     * for its "all" entry, and tells fetchEditorPicks whether that row is shown.
     */
    private inner class CategoryListCallback(private val categoryNo: Int, private val callback: (SimpleCategoryInfo, Int) -> Unit) : ApiDisposableSingleObserver<CategoryInfoResponse>() {
        override fun onResponse(response: CategoryInfoResponse) {
            val categories = response.childCategories
                .map { category -> SimpleCategoryInfo.fromInfo(category) }
                .toMutableList()

            if (categories.isNotEmpty()) {
                // 상위 카테고리 및 최상위 항목에 전체 항목 추가
                categories.add(0, SimpleCategoryInfo(categoryNo, ResourceUtils.getString(R.string.category_all)))
            }

            view.setSortTypes(response.sortTypes)
            view.showDepth3Categories(categories, callback)
            view.setReady(true)

            // A non-empty row means sub categories are visible, which the view uses when computing
            // header heights.
            fetchEditorPicks(response.categoryNo, categories.isNotEmpty())
        }

        override fun onFailure(error: ApiError) {
            view.showError(error)
            view.setReady(false)
        }
    }

    private fun fetchAudiobooks(offset: Int, limit: Int, categoryNo: Int) {
        // Guards against requesting before any sort is known, for example the delayed
        // reloadAudiobooks from setupViews.
        if (sortType == SortOrder.UNKNOWN) {
            Logger2.log("Unknown category. Skip.")
            return
        }

        val params = BaseApiParams.create().apply {
            put("offset", offset)
            put("limit", limit)
            put("sortType", sortOrder)
            put("sortKey", sortType.key)
        }

        addDisposable(
            audioClipApi.getCategoryAudiobooks(categoryNo, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribeWith(object : ApiDisposableSingleObserver<CategoryAudiobookResponse>() {
                    override fun onResponse(response: CategoryAudiobookResponse) {
                        showLoadingDialog()

                        // Only the first page updates the header title and count text; later pages
                        // from loadMore skip this block.
                        if (offset == pageOffset) {
                            if (app.util3.StringUtils.isEmpty(categoryName)) {
                                categoryName = response.categoryName
                                view.setHeaderTitle(categoryName)
                            }

                            // An empty first page is turned into a LIST_EMPTY error and shown
                            // through onFailure, and returning here means onAudiobooksLoaded is
                            // never called for it.
                            val countText = if (response.totalCount == 0) {
                                // 비어있을 때
                                onFailure(ApiError(HttpCode.Status.LIST_EMPTY.code, HttpCode.Error.LIST_CATEGORY_CHANNELS_EMPTY.code))
                                return
                            } else {
                                // 오디오북 수
                                ResourceUtils.getString(R.string.cdata_audio_book, response.totalCount)
                            }
                            // For example, a totalCount of 37 is formatted into the
                            // cdata_audio_book string.
                            view.setCountText(countText)
                        }

                        view.onAudiobooksLoaded(offset, response)
                        view.setReady(true)
                    }

                    override fun onFailure(error: ApiError) {
                        showLoadingDialog()
                        view.showError(error)
                        view.setReady(false)
                    }
                })
        )
    }

    // 에디터 추천 오디오북 유무에 따라 헤더 높이를 갱신
    fun fetchEditorPicks(categoryNo: Int, hasSubCategories: Boolean) {
        addDisposable(
            audioClipApi.getEditorPickAudioBooks(categoryNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(MainThreadScheduler.mainScheduler)
                .subscribeWith(object : ApiDisposableSingleObserver<EditorPickAudioBookResponse>() {
                    override fun onResponse(response: EditorPickAudioBookResponse) {
                        // Only the first pick is shown; an empty or null list, or a null first
                        // entry, sizes the header without a pick.
                        if (!response.audiobooks.isNullOrEmpty()) {
                            val item = response.audiobooks?.get(0)
                            if (item != null) {
                                view.showEditorsPickAudiobook(item)
                                view.updateHeaderHeights(hasSubCategories, true)
                                return
                            }
                        }
                        view.updateHeaderHeights(hasSubCategories, false)
                    }
                })
        )
    }

    override fun onAudiobookClicked(item: AudiobookVO) {
        // The tracking label uses selectedCategoryNo, so it names the category the list shows
        // rather than the root.
        val category = ResourceUtils.getFormattedString(R.string.ace_category_audiobook_category_n, selectedCategoryNo)
        EventTracker.trackEventChecked("category_v3", category, "list_audiobook")

        pushChildFragment(AudiobookEndFragment.newInstance(item.audiobookId))
    }

    override fun onDeferredVisibility(visible: Boolean) {
        super.onDeferredVisibility(visible)
        view.notifyAdapterChanged()
    }

    override fun refreshList() {
        view.scrollToTop()
    }

    override fun stopPlayback() {
        val parent = getController()
        // Acts only when the controller is a BaseTabFragment; otherwise the call does nothing.
        if (parent is BaseTabFragment) {
            // The header's back button: leaves the category screen as the back key does.
            parent.activity?.onBackPressed()
        }
    }

    override fun setupViews() {
        // Caches the login state, then schedules both the category load and the root list load 200
        // ms later; the list load returns early unless a sort type has been set by then.
        loggedIn = LoginManager2.getInstance().isLoggedIn()

        showLoading()
        view.setHeaderTitle(categoryName)
        view.postDelayed({ reloadCategories() }, 200)
        view.postDelayed({ reloadAudiobooks() }, 200)
    }

    override fun isUsingEventBus(): Boolean {
        return true
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangeEvent(event: LoginChangeEvent) {
        // Compares with the cached state, so repeated events with the same state cause no request.
        if (event.isLoggedIn() != loggedIn) {
            loggedIn = event.isLoggedIn()
            fetchAudiobooks(0, 10, selectedCategoryNo)
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangedEvent(event: NetworkChangeEvent) {
        if (isResumed && event.state != NetworkState.NONE && !view.isReady()) {
            // Refetches only while this screen is resumed, the network is back, and the last load
            // left the view not ready.
            fetchAudiobooks(0, 10, selectedCategoryNo)
        }
    }

    fun setCategoryArguments(categoryNo: Int?, categoryName: String?) {
        // A null categoryNo keeps both numbers at their default of 1, while the name is replaced
        // even by null.
        categoryNo?.let {
            defaultCategoryNo = it
            selectedCategoryNo = it
        }

        this.categoryName = categoryName
    }

    override fun loadMore() {
        with(view) {
            // The count of loaded items becomes the next offset: with 50 items shown, the request
            // asks for the 10 items from index 50.
            fetchAudiobooks(getAdapterItemCount(), 10, selectedCategoryNo)
        }
    }

    fun logCategoryEvent(event: String, position: Int, categoryNo: Int) {
        // 2뎁스와 3뎁스 둘 다 EventTracker에서 사용되는 이벤트에 공통으로 재사용됨, 전체인 경우는 position이 0이라 사용
        if (position == 0) {
            EventTracker.trackEventChecked("category_v3", event, "category_all")
        } else {
            // For example, categoryNo 12 gives the label category_12.
            EventTracker.trackEventChecked("category_v3", event, "category_" + categoryNo)
        }
    }

    /**
     * Same as onAudiobookClicked but tracked with the list_suggest label.
     */
    override fun onSuggestedAudiobookClicked(item: AudiobookVO) {
        run {
            val category = ResourceUtils.getFormattedString(R.string.ace_category_audiobook_category_n, selectedCategoryNo)
            val audiobook = "list_suggest"
            EventTracker.trackEventChecked("category_v3", category, audiobook)
        }
        pushChildFragment(AudiobookEndFragment.newInstance(item.audiobookId))
    }

    override fun onSortChanged(type: SortOrder) {
        // Only records tracking; the actual refetch comes through the LiveData watched in
        // observeSortType.
        val referralLabel = when (type) {
            SortOrder.BY_AUDIOBOOK_UPDATE -> { "order_new" }
            SortOrder.BY_AUDIOBOOK_SALES_VOLUME -> { "order_sell" }
            SortOrder.BY_AUDIOBOOK_PLAY_COUNT -> { "order_play" }
            else -> null
        }

        // Types other than the three listed map to null and are not tracked.
        if (!referralLabel.isNullOrBlank()) {
            run {
                val category = ResourceUtils.getFormattedString(R.string.ace_category_audiobook_category_n, selectedCategoryNo)
                val audiobook = referralLabel
                EventTracker.trackEventChecked("category_v3", category, audiobook)
            }
        }
    }

    override fun observeSortType(sortType: MutableLiveData<SortOrder>) {
        // Without a controller the LiveData is never observed, so sort changes never reach
        // applySortType.
        val controller = getController() ?: return
        // The controller is the lifecycle owner; each emitted sort refetches the first 50 items of
        // the selected category and scrolls to the top.
        sortType.observe(controller) { sort ->
            applySortType(sort)
        }
    }
}
