/*
 * Shows a list of SortType entries as rows labelled with each entry's show text, and reports a
 * tapped entry to the callback given at construction. The adapter offers no way to replace the
 * list.
 */
package app.audiobook.series

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.ui.library.purchased.series.SortType
import app.databinding2.SortTypeItemBinding

class SortTypeAdapter(private val sortTypeList: List<SortType>, private val onSortTypeClickListener: (SortType) -> Unit) :
    RecyclerView.Adapter<SortTypeAdapter.SortTypeViewHolder>() {

    override fun getItemCount(): Int = sortTypeList.size
    override fun onBindViewHolder(holder: SortTypeViewHolder, position: Int) {
        holder.bind(sortTypeList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SortTypeViewHolder(SortTypeItemBinding.inflate(inflater, parent, false))
    }

    /**
     * Declared inner so each holder can reach the adapter's onSortTypeClickListener.
     */
    inner class SortTypeViewHolder(private val binding: SortTypeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(sortType: SortType) {
            binding.textView.text = sortType.show
            // The listener is set again on every bind, so a recycled row reports the entry it
            // currently shows.
            binding.root.setOnClickListener {
                onSortTypeClickListener(sortType)
            }
        }
    }
}
