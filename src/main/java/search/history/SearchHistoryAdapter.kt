/*
 * Shows a list of keyword strings in a RecyclerView and passes row taps to the shared view model.
 * Tapping a row submits its keyword, and tapping the row's icon removes that keyword from history.
 * submitList replaces the whole list by copying it into the adapter's own list and then redrawing
 * every row.
 */
package search.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityUtils
import app.databinding2.SearchHistoryItemBinding
import app.util2.ResourceUtils
import com.naver.naveraudio.R

class SearchHistoryAdapter(val viewModel: SearchHistoryViewModel) :
    RecyclerView.Adapter<SearchHistoryAdapter.KeywordViewHolder>() {

    inner class KeywordViewHolder(private val binding: SearchHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(keyword: String, position: Int) {
            binding.labelText.text = keyword

            // Listeners are set again on every bind, so a recycled holder always acts on the
            // keyword it now shows.
            binding.root.setOnClickListener {
                viewModel.submitKeyword(keyword)
            }

            binding.iconView.setOnClickListener {
                viewModel.removeHistory(keyword)
            }

            // The row is announced as a button named by the keyword. The icon's description joins
            // the keyword with the delete label, so each delete icon is told apart.
            AccessibilityUtils.setTextDescriptionAsButton(itemView, keyword)
            AccessibilityUtils.setJoinedDescription(
                binding.iconView,
                keyword,
                ResourceUtils.getString(R.string.delete_search_keyword)
            )
        }
    }

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach the rows
     * until submitList is called again.
     */
    private val keywords = ArrayList<String>()

    override fun getItemCount() = keywords.size

    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        holder.bind(keywords[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        val binding = SearchHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return KeywordViewHolder(binding)
    }

    fun submitList(list: List<String>) {
        keywords.apply {
            clear()
            addAll(list)
        }
        // Every row is redrawn because there is no diffing between the old and new lists.
        notifyDataSetChanged()
    }
}
