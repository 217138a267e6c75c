/*
 * Shows a list of ViewHolderModel items in a RecyclerView, with AsyncListDiffer computing the
 * changes between submitted lists in the background and applying them to this adapter. Each item's
 * view type is the ordinal of its viewType, and HolderType.create turns that ordinal back into a
 * holder that binds the model.
 */
package com.naver.naveraudio.ads

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * AsyncListDiffer를 통해 비동기로 diff처리 하는 어댑터
 */
internal class AsyncViewTypeAdapter : RecyclerView.Adapter<ViewHolder<*>>() {
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)
    private val viewHolderModels = arrayListOf<ViewHolderModel>() //clear를 위한 List

    fun clear() {
        viewHolderModels.clear()
        // Submitting null empties the differ's current list, so getItemCount drops to 0.
        differ.submitList(null)
        notifyDataSetChanged()
    }

    /**
     * The size comes from the differ, not from viewHolderModels, so it changes only once a
     * submitted diff is applied.
     */
    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        val viewHolderModel = differ.currentList[position]
        return viewHolderModel.viewType.ordinal
    }

    fun submitList(items: List<ViewHolderModel>?) {
        // The positions read by getItemViewType and onBindViewHolder switch to the new list only
        // when the background diff completes.
        differ.submitList(items)
    }

    /**
     * The unchecked cast relies on HolderType.create having built a holder that accepts the model
     * at this position.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        val viewHolderModel = differ.currentList[position]
        (holder as ViewHolder<ViewHolderModel>).bind(viewHolderModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        return HolderType.create(viewType, parent)
    }

    companion object {
        /**
         * Both checks are handed to the models, so each model decides whether a change counts as
         * the same item updated or as a different item.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ViewHolderModel> = object : DiffUtil.ItemCallback<ViewHolderModel>() {
            override fun areItemsTheSame(
                    oldModel: ViewHolderModel,
                    newModel: ViewHolderModel
            ): Boolean = oldModel.isSameItem(newModel)

            override fun areContentsTheSame(
                    oldModel: ViewHolderModel,
                    newModel: ViewHolderModel
            ): Boolean {
                return oldModel.isSameContent(newModel)
            }
        }
    }
}
