/*
 * Lists recommended channels in a RecyclerView using data-bound rows. The adapter owns its channel
 * list, which only addChannels changes. Each row is bound to its channel and to the adapter.
 * selectItem passes a channel and its index to the optional click listener.
 */
package channelinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ChannelInfoRecommendBinding
import com.naver.naveraudio.legacy.vo.ChannelVO

class RecommendedChannelAdapter(
    private val onRecommendsItemClickListener: ((tab: ChannelVO, Int) -> Unit)? = null
) : RecyclerView.Adapter<RecommendedChannelAdapter.RecommendedChannelViewHolder>() {
    /**
     * Changed only by addChannels, which also notifies the RecyclerView.
     */
    private val channels = ArrayList<ChannelVO>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendedChannelViewHolder {
        return RecommendedChannelViewHolder(
            this,
            ChannelInfoRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecommendedChannelViewHolder, position: Int) {
        val tabPosition: Int = position
        holder.bind(channels[tabPosition])
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    fun selectItem(selectedTab: ChannelVO) {
        // indexOf compares with equals: a channel not in the list gives -1, and duplicates give
        // the index of the first match. With no listener, nothing happens.
        onRecommendsItemClickListener?.invoke(selectedTab, channels.indexOf(selectedTab))
    }

    fun addChannels(channels: List<ChannelVO>) {
        // Replaces the current rows, then rebinds every row.
        this.channels.clear()
        this.channels.addAll(channels)
        notifyDataSetChanged()
    }

    class RecommendedChannelViewHolder(
        private val adapter: RecommendedChannelAdapter,
        private val binding: ChannelInfoRecommendBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: ChannelVO) {
            binding.apply {
                // Both the adapter and the channel are set on every bind, because holders are
                // recycled for other positions.
                setRecommendInfo(adapter)
                setChannel(model)
                // Applies the bindings right away, so a recycled row does not show the previous
                // channel for a frame.
                executePendingBindings()
            }
        }
    }
}
