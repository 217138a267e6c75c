/*
 * Shows paged channel items in a RecyclerView and reports taps on them. A PagedList passed to
 * submitList goes to an AsyncPagedListDiffer, which compares it against the current list using
 * DIFF_CALLBACK and tells this adapter which rows changed. Each row binds its ChannelVO through
 * data binding, and a tap on a loaded row is logged and then passed to onChannelItemClick.
 */
package app.ui.common

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemMyChannelBinding
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO

class ChannelListAdapter(val onChannelItemClick: (ChannelVO) -> Unit) : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    private val differ = AsyncPagedListDiffer(this, DIFF_CALLBACK)

    override fun getItemCount() = differ.itemCount

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // getItem can return null for a placeholder row, so bind must accept a null item.
        holder.bind(differ.getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_channel, parent, false)
        return ChannelViewHolder(view)
    }

    fun submitList(pagedList: PagedList<ChannelVO>?) {
        differ.submitList(pagedList)
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ChannelVO?) {
            // The listener set below replaces the one from the previous bind, so a recycled row
            // always reports the item it now shows.
            val binding = DataBindingUtil.bind<ItemMyChannelBinding>(itemView)
            binding?.channel = item
            itemView.setOnClickListener { view ->
                onItemClick(
                    item,
                    this@ChannelListAdapter,
                    view
                )
            }
        }

        private fun onItemClick(
            item: ChannelVO?,
            adapter: ChannelListAdapter,
            view: View?
        ) {
            // A tap on a placeholder row does nothing: no event is logged and the callback is not
            // called.
            item ?: return
            EventTracker.trackEvent("my_channel", "channel_list", "more")

            adapter.onChannelItemClick(item)
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelVO>() {
            override fun areItemsTheSame(oldItem: ChannelVO, newItem: ChannelVO): Boolean {
                // Rows count as the same item when channelNo matches, so an edited channel is
                // updated in place rather than removed and added again.
                return oldItem.channelNo == newItem.channelNo
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ChannelVO, newItem: ChannelVO) = oldItem == newItem
        }
    }
}
