/*
 * Shows recommended audiobooks in a RecyclerView, keeping its own copy of the list and forwarding
 * clicks with the item's position.
 */
package audiobook.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.AudiobookInfoRecommendBinding
import com.naver.naveraudio.legacy.vo.AudiobookVO

class RecommendAdapter(
    private val onRecommendsItemClickListener: ((AudiobookVO, Int) -> Unit)? = null
) : RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {
    private val items = ArrayList<AudiobookVO>()

    /**
     * Caps the rows at 50 even if more items were submitted; with 51 items, the last is kept but
     * never shown.
     */
    override fun getItemCount(): Int = items.size.coerceAtMost(50)

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val binding = AudiobookInfoRecommendBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RecommendViewHolder(this, binding)
    }

    fun notifyItemClick(selectedTab: AudiobookVO) {
        // The position comes from indexOf, so it is the index of the first equal item, or -1 if
        // the item is no longer in the list.
        onRecommendsItemClickListener?.invoke(selectedTab, items.indexOf(selectedTab))
    }

    fun submitList(list: List<AudiobookVO>) {
        items.clear()
        items.addAll(list)
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    class RecommendViewHolder(
        private val adapter: RecommendAdapter,
        private val binding: AudiobookInfoRecommendBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: AudiobookVO) {
            binding.apply {
                // The binding receives the adapter as well as the audiobook;
                // executePendingBindings applies both at once so a reused row does not briefly
                // show the previous item.
                setItem(adapter)
                setAudiobook(model)
                executePendingBindings()
            }
        }
    }
}
