/*
 * Shows a fixed list of category tabs in a RecyclerView, keeping selection state in each
 * category's `selectedLiveData` and its index in `selectedPosition`. `selectTab`, reached from the
 * bound view through `binding.tabItem`, and `selectCategory` both call `setSelectedPosition`,
 * which clears the old tab, marks the new one and redraws both rows. Only `selectTab` scrolls the
 * list and invokes the click listener.
 */
package app.ui.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.category2.SimpleCategoryInfo
import app.databinding2.FilterTabBinding

class CategoryTabAdapter(
    private val categories: List<SimpleCategoryInfo>,
    private val onTabItemClickListener: ((SimpleCategoryInfo, Int) -> Unit)? = null
) : RecyclerView.Adapter<CategoryTabAdapter.TabViewHolder>() {

    // -1 while no tab is marked as selected
    var selectedPosition = categories.indexOfFirst { it.selectedLiveData.value == true }
        private set


    /**
     * Tapping the tab that is already selected returns early, with no scroll and no listener call.
     * selectedTab must be an element of categories, because `indexOf` would give -1, which
     * `setSelectedPosition` cannot index. Scrolling happens only when the view's parent is a
     * RecyclerView.
     */
    fun selectTab(view: View, selectedTab: SimpleCategoryInfo) {
        if (true == selectedTab.selectedLiveData.value) return
        setSelectedPosition(categories.indexOf(selectedTab))
        (view.parent as? RecyclerView)?.layoutManager?.scrollToPosition(selectedPosition)
        // The index passed here equals the new `selectedPosition`.
        onTabItemClickListener?.invoke(selectedTab, categories.indexOf(selectedTab))
    }

    /**
     * An unknown categoryNo leaves the selection unchanged. Unlike `selectTab`, an already
     * selected tab is marked again, and there is no scroll or listener call.
     */
    fun selectCategory(categoryNo: Int) {
        findCategory(categoryNo)?.let {
            setSelectedPosition(categories.indexOf(it))
        }
    }

    /**
     * This returns the first category with that number, or null.
     */
    fun findCategory(categoryNo: Int): SimpleCategoryInfo? {
        return categories.firstOrNull { it.categoryNo == categoryNo }
    }

    /**
     * position must be a valid index; selectedPosition may be -1 when no tab is selected. The old
     * tab is cleared before the new one is marked, so passing the current position still leaves it selected.
     */
    private fun setSelectedPosition(position: Int) {
        if (selectedPosition >= 0) {
            categories[selectedPosition].selectedLiveData.value = false
            notifyItemChanged(selectedPosition)
        }
        categories[position].selectedLiveData.value = true
        notifyItemChanged(position)
        // This is assigned last, so the clearing step above acts on the previous tab.
        selectedPosition = position
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = FilterTabBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder keeps the adapter so that the layout binding can call `selectTab`.
        return TabViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun getItemCount(): Int = categories.size

    class TabViewHolder(
        private val adapter: CategoryTabAdapter,
        private val binding: FilterTabBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * `executePendingBindings` applies the new variables at once, so a recycled row does not
         * keep showing its previous category until the next frame.
         */
        fun bind(model: SimpleCategoryInfo) {
            binding.tabItem = adapter
            binding.tabViewModel = model
            binding.executePendingBindings()
        }
    }
}
