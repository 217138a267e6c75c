/*
 * Shows font entries in a RecyclerView, each row drawing its name in that font's own typeface and
 * reporting taps through the callback given at construction. Lists passed to submitList are diffed
 * with DiffCallback, which matches rows by name and rebinds a row only when its old and new
 * entries are not equal. Every row uses the same layout, sized to the list's width when it is
 * created.
 */
package script.font

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemSyncScriptFontStyleBinding
import com.naver.naveraudio.R

class FontStyleAdapter(
    private val onItemClick: (SystemFontProvider.FontInfo) -> Unit
) : ListAdapter<SystemFontProvider.FontInfo, FontStyleAdapter.FontStyleViewHolder>(DiffCallback) {

    inner class FontStyleViewHolder(private val binding: ItemSyncScriptFontStyleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SystemFontProvider.FontInfo) {
            binding.textName.text = item.name
            binding.textName.typeface = item.typeface
            // The listener is replaced on every bind, so a recycled row reports the item it shows
            // now, not an earlier one.
            itemView.setOnClickListener {
                onItemClick.invoke(item)
            }
        }
    }

    /**
     * Returning the layout id gives every row the same view type; onCreateViewHolder does not read
     * viewType.
     */
    override fun getItemViewType(position: Int) = R.layout.item_sync_script_font_style

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontStyleViewHolder {
        val binding = ItemSyncScriptFontStyleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = FontStyleViewHolder(binding)
        // Stretch each item to the list's width, or match the parent while the list is not measured yet.
        holder.itemView.layoutParams.width = if (parent.width == 0) ViewGroup.LayoutParams.MATCH_PARENT else parent.width
        holder.itemView.requestLayout()
        return holder
    }

    override fun onBindViewHolder(holder: FontStyleViewHolder, position: Int) {
        // A null entry returns early and leaves the row showing whatever it was last bound to.
        holder.bind(getItem(position) ?: return)
    }
}

private object DiffCallback : DiffUtil.ItemCallback<SystemFontProvider.FontInfo>() {
    override fun areItemsTheSame(oldItem: SystemFontProvider.FontInfo, newItem: SystemFontProvider.FontInfo): Boolean {
        // Identity is the name alone, so two entries with the same name count as one row, and a
        // new typeface under an old name counts as an update, not a new row.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: SystemFontProvider.FontInfo, newItem: SystemFontProvider.FontInfo): Boolean {
        // Uses FontInfo's equals; when it returns false the matching row is rebound in place.
        return oldItem == newItem
    }

}
