/*
 * Feeds the tooltip pager a fixed list of two pages. Each page binds one raw animation and a title
 * and message string resource into an inflated item view.
 */
package player2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemLottieMessageBinding
import com.naver.naveraudio.R

class TooltipAdapter : RecyclerView.Adapter<TooltipAdapter.TooltipViewHolder>() {

    /**
     * Binding replaces the animation and both texts, so a recycled holder shows only the new
     * page's content.
     */
    class TooltipViewHolder(private val item: View) : RecyclerView.ViewHolder(item) {

        private val binding = ItemLottieMessageBinding.bind(item)

        fun bind(tooltipData: TooltipData) {
            binding.lottieView.setAnimation(tooltipData.rawRes)
            binding.tvTitle.setText(tooltipData.titleRes)
            binding.tvMessage.setText(tooltipData.messageRes)
        }

    }


    // xxx just hard-coding
    private val tooltips = listOf(
        TooltipData(
            R.raw.player_tooltip_swipe,
            R.string.player_tooltip_swipe_title,
            R.string.player_tooltip_swipe_message
        ),
        TooltipData(
            R.raw.player_tooltip_jump,
            R.string.player_tooltip_jump_title,
            R.string.player_tooltip_jump_message
        )
    )

    /**
     * Fixed at 2 to match tooltips. onBindViewHolder indexes tooltips by position, so a count
     * above its size would throw.
     */
    override fun getItemCount() = 2

    override fun onBindViewHolder(holder: TooltipViewHolder, position: Int) {
        holder.bind(tooltips[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TooltipViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_player_tootip,
                parent,
                false
            )
        )
}
