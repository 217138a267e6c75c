/*
 * Shows Category items as data-bound tag views in a RecyclerView and passes a chosen category,
 * with its position, to an optional listener. appendCategories replaces the whole list and redraws
 * every row. Each view holder binds the adapter itself as the layout's view model, so the layout
 * can call selectTab, which looks up the category's index before invoking the listener.
 */
package channelinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.EndTagBinding
import com.naver.naveraudio.ui.ends.Category

class CategoryAdapter(
        private val onTagItemClickListener: ((category: Category, index: Int) -> Unit)? = null
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private val categories = mutableListOf<Category>()

    class CategoryViewHolder(private val adapter: CategoryAdapter, private val binding: EndTagBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: Category) {
            binding.setViewModel(adapter)
            binding.setCategory(model)
            binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = EndTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(this, binding)
    }

    fun selectTab(selectedTab: Category) {
        // indexOf gives -1 when the category is not in the current list, and the listener is still
        // invoked with that value.
        onTagItemClickListener?.invoke(selectedTab, categories.indexOf(selectedTab))
    }

    fun appendCategories(categories: List<Category>) {
        // Replaces the current list, so a channel delivered again (a recreated view) shows its
        // categories once.
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

}
