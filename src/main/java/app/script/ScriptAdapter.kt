/*
 * Shows a mixed list in a RecyclerView with one header row before the data and one footer row
 * after it. Positions 1 through size map to data[position - 1]. Chapter items, imported as
 * ScriptNoticeModel, get the notice layout, and every other element is treated as content and cast
 * to TextItem when bound. getItemViewType drives both onCreateViewHolder and onBindViewHolder, so
 * the same constant picks the holder class and the cast. Header and footer rows carry no data and
 * are never bound.
 */
package app.script

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ScriptContentBinding
import app.ui.binding.ScriptFooterBinding
import app.ui.binding.ScriptHeaderBinding
import app.ui.binding.ScriptNoticeBinding
import app.chapter.TextItem as ScriptContentModel
import app.chapter.Chapter as ScriptNoticeModel

class ScriptAdapter(private val data: List<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two extra rows are the header and footer, so an empty list still reports 2.
     */
    override fun getItemCount(): Int = data.size + 2

    /**
     * With 3 items, itemCount is 5: position 0 is the header, 4 is the footer, and 1–3 read
     * data[0]–data[2]. The header test comes first, so an empty list gives header 0 and footer 1
     * without indexing data.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_RECORD_HEADER
            position == itemCount - 1 -> VIEW_TYPE_RECORD_FOOTER
            // Elements must be Chapter or TextItem; anything else is classed as content and fails
            // the TextItem cast in onBindViewHolder.
            data[position - 1] is ScriptNoticeModel -> VIEW_TYPE_NOTICE
            else -> VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header and footer types match no branch and are left unbound.
        when (getItemViewType(position)) {
            VIEW_TYPE_NOTICE -> {
                with(holder as NoticeViewHolder) {
                    bindNotice(data[position - 1] as ScriptNoticeModel)
                }
            }
            VIEW_TYPE_CONTENT -> {
                with(holder as ContentViewHolder) {
                    bindContent(data[position - 1] as ScriptContentModel)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NOTICE -> {
                NoticeViewHolder(
                        ScriptNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            VIEW_TYPE_RECORD_HEADER -> {
                HeaderViewHolder(
                        ScriptHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            VIEW_TYPE_RECORD_FOOTER -> {
                FooterViewHolder(
                        ScriptFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                ContentViewHolder(
                        ScriptContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    private inner class ContentViewHolder(private val binding: ScriptContentBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * executePendingBindings applies the model right away, so a recycled row shows its new
         * data before it is laid out.
         */
        fun bindContent(model: ScriptContentModel) {
            binding.model = model
            binding.executePendingBindings()
        }
    }

    private class HeaderViewHolder(private val binding: ScriptHeaderBinding) :
            RecyclerView.ViewHolder(binding.root)

    private class FooterViewHolder(private val binding: ScriptFooterBinding) :
            RecyclerView.ViewHolder(binding.root)

    private class NoticeViewHolder(private val binding: ScriptNoticeBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bindNotice(model: ScriptNoticeModel) {
            binding.model = model
            binding.executePendingBindings()
        }
    }

    /**
     * The values only need to be distinct from each other.
     */
    companion object {
        private const val VIEW_TYPE_CONTENT = 1
        private const val VIEW_TYPE_NOTICE = 2
        private const val VIEW_TYPE_RECORD_HEADER = 3
        private const val VIEW_TYPE_RECORD_FOOTER = 4
    }
}
