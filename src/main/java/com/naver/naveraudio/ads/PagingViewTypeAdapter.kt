/*
 * Shows a PagedList of ViewHolderModel items, with AsyncPagedListDiffer diffing successive lists
 * in the background. Positions whose data is not loaded yet return null. They get the
 * HolderType.NULL view type and are not bound.
 */
package com.naver.naveraudio.ads

import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * AsyncPagedListDiffer를 통해 비동기로 diff처리 하는 어댑터
 */
internal class PagingViewTypeAdapter : RecyclerView.Adapter<ViewHolder<*>>() {
    private val differ = AsyncPagedListDiffer(this, DIFF_CALLBACK)

    fun clear() {
        differ.submitList(null)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = differ.itemCount

    override fun getItemViewType(position: Int): Int {
        val homeViewHolderModel = differ.getItem(position)
        // A null placeholder maps to HolderType.NULL.ordinal, so onCreateViewHolder still receives
        // a valid type.
        return (homeViewHolderModel?.viewType ?: HolderType.NULL).ordinal
    }

    fun submitList(items: PagedList<ViewHolderModel>?) {
        differ.submitList(items)
    }

    /**
     * At a placeholder position the bind is skipped, and the holder keeps whatever it already
     * showed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        (differ.getItem(position) ?: return)
                .let { (holder as ViewHolder<ViewHolderModel>).bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        return HolderType.create(viewType, parent)
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewHolderModel> = object : DiffUtil.ItemCallback<ViewHolderModel>() {
            // Both checks use equals. A model whose content changed, and is therefore unequal, is
            // handled as a removal plus an insertion rather than an update.
            override fun areItemsTheSame(old: ViewHolderModel, new: ViewHolderModel) = old == new
            override fun areContentsTheSame(old: ViewHolderModel, new: ViewHolderModel) = old == new
        }
    }
}
