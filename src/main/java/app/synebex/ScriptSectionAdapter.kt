/*
 * Displays script sections through ListAdapter, one TextView per section, and maps a script row
 * back to the section that holds it. findPosition scans currentList in order and returns the first
 * section whose indexOf finds the row, together with the row's index inside that section. It
 * returns (-1, -1) for a null or unfound row. getItem returns null for NO_POSITION or out-of-range
 * positions, so binding skips those positions.
 */
package app.synebex

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ScriptRow
import com.naver.naveraudio.network.api.response.ScriptSection

class ScriptSectionAdapter : ListAdapter<ScriptSection, ScriptSectionAdapter.ScriptSectionViewHolder>(ScriptSectionAdapter.SectionDiffCallback) {
    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder inflates viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int = R.layout.item_sync_script

    public override fun getItem(position: Int): ScriptSection? {
        return when {
            position == RecyclerView.NO_POSITION -> null
            position >= itemCount -> null
            else -> super.getItem(position)
        }
    }

    data class PositionPair(val rowPosition: Int, val sectionPosition: Int)

    fun findPosition(row: ScriptRow?): PositionPair {
        if (row == null) return PositionPair(-1, -1)

        this.currentList.forEachIndexed { position, item ->
            item.indexOf(row).let { idxRow ->
                if (idxRow > -1) {
                    return PositionPair(idxRow, position)
                }
            }
        }

        return PositionPair(-1, -1)
    }

    override fun onBindViewHolder(holder: ScriptSectionViewHolder, position: Int) {
        val section = getItem(position) ?: return

        holder.bind(section)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ScriptSectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return ScriptSectionViewHolder(view)
    }

    /**
     * Expects the inflated item view to be a TextView, because bind casts it without checking.
     */
    class ScriptSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var item: ScriptSection? = null

        fun bind(item: ScriptSection) {
            val textView = itemView as TextView

            this.item = item

            // LinkMovementMethod makes link spans in the section's spannable text respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = item.spannableText
        }
    }

    private object SectionDiffCallback : DiffUtil.ItemCallback<ScriptSection>() {
        override fun areItemsTheSame(
            oldItem: ScriptSection,
            newItem: ScriptSection
        ): Boolean {
            // Sections are the same item when their display-order range and sync start time match.
            // areContentsTheSame then uses ScriptSection's equals to decide whether a rebind is
            // needed.
            return oldItem.displayOrderStart == newItem.displayOrderStart &&
                    oldItem.displayOrderEnd == newItem.displayOrderEnd &&
                    oldItem.syncStartTime == newItem.syncStartTime
        }

        override fun areContentsTheSame(
            oldItem: ScriptSection,
            newItem: ScriptSection
        ): Boolean {
            return oldItem == newItem
        }
    }
}
