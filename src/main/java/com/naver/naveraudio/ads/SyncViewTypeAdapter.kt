/*
 * Feeds a RecyclerView from a list of ViewHolderModel that AsyncListDiffer compares with the
 * previous list. submitList and clear only post new lists, and the differ sends the resulting
 * insert, remove, move and change events to this adapter. Each model's viewType ordinal becomes
 * the RecyclerView view type. HolderType.create turns that type back into a holder, and binding
 * casts the holder so it accepts any ViewHolderModel.
 */
package com.naver.naveraudio.ads

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import playback.log.Logger2

class SyncViewTypeAdapter: RecyclerView.Adapter<ViewHolder<*>>() {

    private val diffCallback = object : DiffUtil.ItemCallback<ViewHolderModel>() {
        override fun areItemsTheSame(oldItem: ViewHolderModel, newItem: ViewHolderModel): Boolean {
            // Identity is decided by isSameContent; full equality in areContentsTheSame then
            // decides whether a rebind is needed.
            return oldItem.isSameContent(newItem)
        }

        override fun areContentsTheSame(
            oldItem: ViewHolderModel,
            newItem: ViewHolderModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    private val differ = AsyncListDiffer(this, diffCallback)

    fun submitList(models: List<ViewHolderModel>) {
        differ.submitList(models)
    }

    fun clear() {
        differ.submitList(emptyList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
        return HolderType.create(viewType, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        if (position < differ.currentList.size) {
            differ.currentList[position].also {
                @Suppress("UNCHECKED_CAST")
                (holder as ViewHolder<ViewHolderModel>).bind(it)
            }
        } else {
            Logger2.d("Invalid view holder adapter position: $position")
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].viewType.ordinal
    }
}
