/*
 * Feeds a bookmark list to the paging adapter base. It holds one replaceable list of bookmarks and
 * reports that list's size for all three counts the base asks for. Each row gets a
 * BookmarkViewHolder sharing the adapter's listener, and a load-more row is bound to the adapter
 * itself. setItems swaps the whole list and clearItems empties it.
 */
package app.bookmark7

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.base.BaseViewHolder
import app.channel.PagingAdapter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.Bookmark

class BookmarkListAdapter(
    event: BookmarkEventListener
) : PagingAdapter<List<Bookmark>, BookmarkEventListener>(event) {
    private val eventListener = event
    /**
     * The list is replaced as a whole, never changed in place; it starts empty, so every count
     * starts at 0.
     */
    private var bookmarks: List<Bookmark> = ArrayList()

    /**
     * All three counts are the same list size, so 12 bookmarks report 12 for each.
     */
    override fun getChannelCount(): Int {
        return bookmarks.size
    }

    override fun getMaxCount(): Int {
        return bookmarks.size
    }

    override fun getTotalCount(): Int {
        return bookmarks.size
    }

    fun clearItems() {
        bookmarks = listOf()
    }

    fun appendItems(data: List<Bookmark>) {
    }

    fun setItems(data: List<Bookmark>, position: Int) {
        this.bookmarks = data
    }

    override fun hasMore(): Boolean {
        return true
    }

    /**
     * Every row uses this one layout id as its view type; createItemViewHolder does not look at
     * viewType.
     */
    override fun getItemType(position: Int): Int {
        return R.layout.item_bookmark_list_new
    }

    /**
     * position indexes bookmarks directly, so it must be below bookmarks.size or the lookup
     * throws.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        holder.bindView(
            bookmarks[position],
            position
        )
    }

    override fun createLoadMoreViewHolder(parent: ViewGroup): BaseViewHolder<*>? {
        // Returns no load-more holder when the parent has no context.
        val context = parent.context ?: return null
        return IncrementalLoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false))
    }

    override fun bindLoadMoreViewHolder(holder: BaseViewHolder<*>) {
        if (holder is IncrementalLoadingViewHolder) {
            // The adapter itself is bound as the item, with position 0.
            holder.bindView(this, 0)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return BookmarkViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_bookmark_list_new, parent, false),
            eventListener
        )
    }

}
