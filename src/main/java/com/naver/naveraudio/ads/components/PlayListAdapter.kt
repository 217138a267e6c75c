/*
 * Feeds a carousel that seems to scroll forever by reporting Int.MAX_VALUE rows and mapping each
 * row back onto a short playlist. setPlayList replaces the backing list and refreshes every row.
 * onBindViewHolder wraps the position with a modulo, and every row is created as a
 * ContentsCarousePlayListItemHolder from one layout.
 */
package com.naver.naveraudio.ads.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder

class PlayListAdapter : RecyclerView.Adapter<ViewHolder<ContentsCarousePlayListItemModel>>() {
    companion object {
        private const val INFINITE_COUNT = Int.MAX_VALUE
    }

    private val playListItems = ArrayList<ContentsCarousePlayListItemModel>()

    override fun getItemCount(): Int = INFINITE_COUNT

    fun setPlayList(items: List<ContentsCarousePlayListItemModel>) {
        playListItems.clear()
        playListItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder<ContentsCarousePlayListItemModel>, position: Int) {
        // items repeat endlessly; nothing to bind while the list is empty
        if (playListItems.isNotEmpty()) {
            // Wraps around the list: with 3 items, position 7 gives 7 % 3 = 1, the second item.
            val item = playListItems[position % playListItems.size]
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder<ContentsCarousePlayListItemModel> {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.holder_contents_carousel_play_list_item, viewGroup, false)
        return ContentsCarousePlayListItemHolder(view)
    }
}
