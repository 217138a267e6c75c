package app.onboarding.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.CategoryItemBinding2 as CategoryItemBinding
import app.image.ImageSizeSpec
import app.image.setScaledImage
import com.naver.naveraudio.R

/**
 * Shows categories through a background differ; taps are passed to onCategorySelected with the
 * bound item.
 */
class CategoryAdapter(
    val onCategorySelected: (PreferCategory) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Diffing runs off the main thread, and results reach this adapter as per-item change
     * notifications.
     */
    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
    )

    inner class CategoryViewHolder(private val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(categoryInfo: PreferCategory) {
            binding.root.setOnClickListener { onCategorySelected(categoryInfo) }

            // A preferred category shows the fixed selected image instead of loading its remote
            // one.
            if (categoryInfo.isPrefer) {
                binding.ivCategory.setImageResource(R.drawable.img_prefer_category_selected)
            } else {
                binding.ivCategory.setScaledImage(categoryInfo.imageUrl, ImageSizeSpec.A_100)
            }
            binding.categoryName.text = categoryInfo.categoryName
        }
    }

    fun submitCategories(items: List<PreferCategory>) {
        differ.submitList(items)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * isPrefer is a var, so an item changed in place still equals itself inside the differ and is
     * never rebound; this asks for the rebind. indexOf matches on every field.
     */
    fun notifyPreferChanged(preferCategoryInfo: PreferCategory) {
        notifyItemChanged(differ.currentList.indexOf(preferCategoryInfo))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val viewBinding = CategoryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryViewHolder(viewBinding)
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PreferCategory>() {
            override fun areItemsTheSame(oldItem: PreferCategory, newItem: PreferCategory): Boolean {
                // Rows are matched by categoryNo alone; contents compare every data-class field,
                // so a new name or isPrefer rebinds the row.
                return oldItem.categoryNo == newItem.categoryNo
            }

            override fun areContentsTheSame(oldItem: PreferCategory, newItem: PreferCategory): Boolean {
                return oldItem == newItem
            }
        }
    }
}
