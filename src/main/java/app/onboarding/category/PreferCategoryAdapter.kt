/*
 * Shows a checklist of PreferCategory rows backed by a plain mutable list, with each row's check
 * icon mirroring isPrefer. Clicks go to the optional onItemClickListener. To show a changed
 * isPrefer, refreshItem finds the row by categoryNo and redraws it, and getSelectedItems returns
 * every item whose isPrefer is set.
 */
package app.onboarding.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DepthPreferDialogItemBinding

class PreferCategoryAdapter : RecyclerView.Adapter<PreferCategoryAdapter.PreferCategoryViewHolder>() {
    private val items: MutableList<PreferCategory> = ArrayList()
    var onItemClickListener: ((PreferCategory) -> Unit)? = null

    /**
     * Items are appended, not replaced, so submitting a three-item list twice gives getItemCount
     * of 6.
     */
    fun submitList(list: List<PreferCategory>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSelectedItems(): List<PreferCategory> {
        return items.filter { it.isPrefer }
    }

    /**
     * Only the first row with the same categoryNo is redrawn; position stays -1 when no row
     * matches.
     */
    fun refreshItem(preferCategoryInfo: PreferCategory) {
        val position = run {
            var result = -1
            for ((index, value) in items.withIndex()) {
                if (value.categoryNo == preferCategoryInfo.categoryNo) {
                    result = index
                    break
                }
            }
            result
        }
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: PreferCategoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferCategoryViewHolder {
        val viewBinding = DepthPreferDialogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreferCategoryViewHolder(viewBinding)
    }

    inner class PreferCategoryViewHolder(
        private val binding: DepthPreferDialogItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PreferCategory) {
            // The listener is read at click time, so one set after binding still applies; while it
            // is null, clicks do nothing.
            binding.root.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
            binding.titleText.text = item.categoryName
            // The selected state drives how the check icon is drawn.
            binding.checkIcon.isSelected = item.isPrefer
        }
    }
}
