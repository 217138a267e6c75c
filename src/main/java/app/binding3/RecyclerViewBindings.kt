/*
 * Data-binding adapters that fill RecyclerViews with play-history clips, category tabs, paged
 * view-holder models and channels, and select a category tab. Most of them reuse the view's
 * adapter when it already has the expected type; otherwise they create one, configure it and
 * attach it once. Later bindings only push new data into that adapter. The exception is the
 * category list, which is rebuilt on every change.
 */
package app.binding3

import androidx.databinding.BindingAdapter
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.category2.SimpleCategoryInfo
import app.channel.LoadMoreController
import app.mypage.MyPageInfo
import app.playhistory.list.PlayHistoryAdapter
import app.playhistory.list.PlayHistoryView
import app.subscribe.ChannelEventAdapter
import app.subscribe.ChannelListAdapter
import app.ui.tab.CategoryTabAdapter
import com.naver.naveraudio.ads.PagingViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

object RecyclerViewBindings {
    /**
     * All four attributes are required, and -1 is passed as the max visible clip count.
     */
    @BindingAdapter(value = ["bindItems", "bindTotalCount", "bindEventDelegate", "bindLoadingCallback"])
    @JvmStatic
    fun setItems(view: RecyclerView, list: List<LocalEpisodeVO>?, totalCount: Int, eventDelegate: PlayHistoryView, loadingCallback: LoadMoreController) {
        list ?: return

        bindClips(view, list, totalCount, eventDelegate, loadingCallback, -1)
    }

    @BindingAdapter(value = ["bindItems", "bindCallback"])
    @JvmStatic
    fun setItems(view: RecyclerView, list: List<SimpleCategoryInfo>?, callback: ((SimpleCategoryInfo, Int) -> Unit)?) {
        list ?: return

        // A new CategoryTabAdapter is created on every list change instead of reusing the current
        // one.
        view.adapter = CategoryTabAdapter(list, callback)
    }

    /**
     * A null total count becomes 0 through the elvis operator; the Kotlin default value does not
     * apply to calls made from the binding layer.
     */
    @BindingAdapter(value = ["bindItems", "bindTotalCount", "bindEventDelegate", "bindLoadingCallback", "bindMaxVisibleClipCount"])
    @JvmStatic
    fun setClipItems(view: RecyclerView, items: List<LocalEpisodeVO>?, totalCount: Int? = 0, eventDelegate: PlayHistoryView, loadingCallback: LoadMoreController, maxVisibleClipCount: Int) {
        items ?: return

        bindClips(view, items, totalCount ?: 0, eventDelegate, loadingCallback, maxVisibleClipCount)
    }

    @BindingAdapter("bindItems")
    @JvmStatic
    fun setPagedItems(view: RecyclerView, list: PagedList<ViewHolderModel>?) {
        list ?: return
        // When no PagingViewTypeAdapter is attached yet, the new adapter receives the list inside
        // also() and then a second time below.
        val adapter: PagingViewTypeAdapter = view.adapter as? PagingViewTypeAdapter
            ?: PagingViewTypeAdapter().also {
                it.submitList(list)
                view.adapter = it
            }
        adapter.submitList(list)
    }

    /**
     * Adapter setup runs only when the view has no PlayHistoryAdapter yet: item count, loading
     * callback, change animations, and wiring eventDelegate as list model and listener. A later
     * call with a different eventDelegate, callback or max count does not reach the existing
     * adapter.
     */
    private fun bindClips(
        view: RecyclerView,
        list: List<LocalEpisodeVO>?,
        totalCount: Int,
        eventDelegate: PlayHistoryView,
        loadingCallback: LoadMoreController,
        maxVisibleClipCount: Int
    ) {
        val adapter = view.adapter as? PlayHistoryAdapter ?: PlayHistoryAdapter(eventDelegate).apply {
            setItemCount(maxVisibleClipCount)
            setLoadingCallback(loadingCallback)
            // Turning off change animations stops rebound rows from cross-fading when
            // notifyDataSetChanged refreshes them.
            view.itemAnimator?.let {
                (it as? SimpleItemAnimator)?.let { itemAnimator ->
                    itemAnimator.supportsChangeAnimations = false
                }
            }

            view.adapter = this
            eventDelegate.setListModel(this)
            eventDelegate.setListener(this)
        }

        // If the list is null, the adapter is still created and attached, but no items are pushed.
        list ?: return
        // toMutableList hands the adapter a new list instance; every bind then redraws all rows.
        adapter.setItems(list.toMutableList(), totalCount)
        adapter.notifyDataSetChanged()
    }

    /**
     * All five attributes are required. shouldShowPlayIcon and loadingCallback take effect only
     * when the ChannelListAdapter is first created.
     */
    @BindingAdapter("bindItems", "bindItemsInfo", "shouldShowPlayIcon", "bindEventDelegate", "bindLoadingCallback")
    @JvmStatic
    fun setChannelItems(
        view: RecyclerView,
        list: List<ChannelVO>?,
        itemsInfo: MyPageInfo?,
        shouldShowPlayIcon: Boolean = true,
        eventDelegate: ChannelEventAdapter,
        loadingCallback: LoadMoreController
    ) {
        val adapter = view.adapter as? ChannelListAdapter ?: ChannelListAdapter(eventDelegate).apply {
            setLoadingListener(loadingCallback)
            setShowPlayIcon(shouldShowPlayIcon)
            view.adapter = this
        }
        // A null list is passed on to setItem as null.
        adapter.setItem(list?.toMutableList(), itemsInfo)
        adapter.notifyDataSetChanged()
    }

    @BindingAdapter("bindSelectItem")
    @JvmStatic
    fun setSelectItem(view: RecyclerView, item: Int?) {
        // A null selection is ignored, and the selection is only applied when the adapter is a
        // CategoryTabAdapter.
        item ?: return
        (view.adapter as? CategoryTabAdapter)?.let {
            it.selectCategory(item)
            // Scrolls to the position the adapter reports after selecting, not to the raw item
            // value.
            view.layoutManager?.scrollToPosition(it.selectedPosition)
        }
    }
}
