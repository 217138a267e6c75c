/*
 * Shows a fixed list of sound categories in a RecyclerView, one data-bound row per category. Each
 * row is inflated without being attached to its parent. On bind, the row gets its category, the
 * shared view model and the lifecycle owner, plus a touch listener for nested horizontal
 * scrolling.
 */
package app.tortalia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import app.databinding.CategoryItemBinding

internal class CategoryAdapter(
    val lifecycleOwner: LifecycleOwner,
    private val categories: List<SoundCategory>,
    val viewModel: SoundListViewModel
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CategoryItemBinding.inflate(inflater, parent, false)
        return CategoryViewHolder(binding)
    }

    inner class CategoryViewHolder(private val binding: CategoryItemBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(model: SoundCategory) {
            binding.root.setOnTouchListener(NestedHorizontalScrollHelper())
            binding.setModel(model)
            binding.setViewModel(viewModel)
            binding.setLifecycleOwner(lifecycleOwner)
            // Applies the bindings at once, so a recycled row shows the new category right away
            // instead of its old data.
            binding.executePendingBindings()
        }
    }
}
