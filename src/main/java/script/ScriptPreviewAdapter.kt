/*
 * Shows script rows as single TextViews, and ListAdapter diffs updates so only changed rows
 * rebind. The bounds-checked getItem and indexOfRow let CurrentRowDecoration find the current
 * row's position.
 */
package script

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ScriptRow
import app.util2.DensityUtils

class ScriptPreviewAdapter : ListAdapter<ScriptRow, ScriptPreviewAdapter.ScriptViewHolder>(ScriptDiffCallback) {

    override fun onBindViewHolder(holder: ScriptViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScriptViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ScriptViewHolder(inflater.inflate(viewType, parent, false))
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder inflates it directly;
     * all positions share this one type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_sync_script_preview
    }

    /**
     * Returns null instead of throwing for NO_POSITION or an index past the end, and
     * onBindViewHolder then binds nothing.
     */
    public override fun getItem(position: Int): ScriptRow? = when {
        position == RecyclerView.NO_POSITION -> null
        position >= itemCount -> null
        else -> super.getItem(position)
    }

    /**
     * Matching goes through the list's indexOf and so follows ScriptRow's equals.
     */
    fun indexOfRow(row: ScriptRow?): Int = row?.let { currentList.indexOf(it) } ?: -1

    private object ScriptDiffCallback : DiffUtil.ItemCallback<ScriptRow>() {
        /**
         * Rows count as the same item when both rowNo and displayOrder match; content changes are
         * then found by equals.
         */
        override fun areItemsTheSame(oldItem: ScriptRow, newItem: ScriptRow) =
            oldItem.rowNo == newItem.rowNo && oldItem.displayOrder == newItem.displayOrder

        override fun areContentsTheSame(oldItem: ScriptRow, newItem: ScriptRow) = oldItem == newItem
    }

    class ScriptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ScriptRow) {
            itemView.let {
                it as TextView
                // The margin check below reads the untrimmed text, so "\nHello" shows "Hello" with
                // a 24dp top margin, while "Hello" gets 4dp.
                it.text = item.text.trim()
                (it.layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                    layoutParams.topMargin = DensityUtils.dpToPx(if (item.text.startsWith("\n", true)) {
                        24
                    } else {
                        4
                    })
                    // Reassigning layoutParams makes the top margin, 24dp or 4dp depending on the
                    // leading-newline check of the text, take effect on relayout.
                    it.layoutParams = layoutParams
                }
            }
        }
    }
}
