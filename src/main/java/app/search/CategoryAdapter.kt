/*
 * A RecyclerView adapter for category grid cells. submitList hands each new list to an
 * AsyncListDiffer, which computes the changes and dispatches them to this adapter. getItemCount
 * and onBindViewHolder both read the differ's current list. Each view holder fills in the texts,
 * sizes and rounds the thumbnail according to which representative item the category has, and
 * applies an optional background color. A click reports the category and its current adapter
 * position to the optional onClick.
 */
package app.search

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.category2.CategoryInfo
import app.databinding2.GridCategoryItemBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.util2.DensityUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.ads.components.AdsMultiScreenHelper

class CategoryAdapter(
    private val onClick: ((CategoryInfo, Int) -> Unit)? = null,
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * The companion's single callback instance is shared by every adapter; it has no state.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun getItemCount(): Int {
        // currentList changes only once a diff has been dispatched, so the count and the bound
        // items always agree.
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = GridCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding, onClick)
    }

    /**
     * AsyncListDiffer ignores a list that is the same instance as the current one, so a list
     * changed in place must be submitted as a new list to show up.
     */
    fun submitList(categories: List<CategoryInfo>) {
        differ.submitList(categories)
    }

    class CategoryViewHolder(
        private val binding: GridCategoryItemBinding,
        private val onClick: ((CategoryInfo, Int) -> Unit)? = null
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is captured once per holder, so a recycled holder can restore the original
         * background after a colored item. newDrawable gives each bind its own drawable.
         */
        private val defaultBackground = binding.rootLayout.background?.constantState

        fun bind(categoryItem: CategoryInfo) {
            with(binding) {
                subtitleText.text = categoryItem.categoryName
                // Normalizes the comma spacing. Example: "a, b,c" becomes "a,b,c" and then "a, b,
                // c".
                titleText.text = categoryItem.description?.replace(", ", ",")?.replace(",", ", ")
                titleText.visibility = when (AdsMultiScreenHelper.isSmallScreen) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }

                when {
                    categoryItem.representChannel != null -> {
                        thumbnailImage.apply {
                            translationX = DensityUtils.dpToPx(19f)
                            translationY = DensityUtils.dpToPx(1f)
                            layoutParams.width = DensityUtils.dpToPxInt(64)
                            layoutParams.height = DensityUtils.dpToPxInt(64)
                            hierarchy = GenericDraweeHierarchyBuilder(root.resources)
                                .setRoundingParams(RoundingParams.fromCornersRadii(
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat()
                                ))
                                .build()
                        }
                        PhotoInfraUrls.setScaledImage(
                            thumbnailImage,
                            categoryItem.representChannel.imageUrl,
                            ImageSizeSpec.A_100
                        )
                    }
                    // An audiobook gets a 58×80 dp portrait frame with 2 dp corners; the other two
                    // branches use 64×64 dp with 4 dp corners.
                    categoryItem.representAudiobook != null -> {
                        thumbnailImage.apply {
                            translationX = DensityUtils.dpToPx(14f)
                            translationY = DensityUtils.dpToPx(4f)
                            layoutParams.width = DensityUtils.dpToPxInt(58)
                            layoutParams.height = DensityUtils.dpToPxInt(80)
                            hierarchy = GenericDraweeHierarchyBuilder(root.resources)
                                .setRoundingParams(RoundingParams.fromCornersRadii(
                                    DensityUtils.dpToPx(2).toFloat(),
                                    DensityUtils.dpToPx(2).toFloat(),
                                    DensityUtils.dpToPx(2).toFloat(),
                                    DensityUtils.dpToPx(2).toFloat()
                                ))
                                .build()
                        }
                        PhotoInfraUrls.setScaledImage(
                            thumbnailImage,
                            categoryItem.representAudiobook.imageUrl,
                            ImageSizeSpec.A_100
                        )
                    }
                    else -> {
                        thumbnailImage.apply {
                            translationX = DensityUtils.dpToPx(19f)
                            translationY = DensityUtils.dpToPx(1f)
                            layoutParams.width = DensityUtils.dpToPxInt(64)
                            layoutParams.height = DensityUtils.dpToPxInt(64)
                            hierarchy = GenericDraweeHierarchyBuilder(root.resources)
                                .setRoundingParams(RoundingParams.fromCornersRadii(
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat(),
                                    DensityUtils.dpToPx(4).toFloat()
                                ))
                                .build()
                        }
                        PhotoInfraUrls.setScaledImage(
                            thumbnailImage,
                            categoryItem.thumbnailUrl,
                            ImageSizeSpec.A_100
                        )
                    }
                }

                // Color.parseColor throws IllegalArgumentException on an unparsable string. A null
                // color restores the layout's original background.
                categoryItem.bgColor?.let { rootLayout.setBackgroundColor(Color.parseColor(it)) }
                    ?: run { rootLayout.background = defaultBackground?.newDrawable(root.resources) }
                // The listener is replaced on every bind, so it always refers to the category
                // bound last.
                root.setOnClickListener { onItemClick(this@CategoryViewHolder, categoryItem, it) }
            }
        }

        companion object {
            /**
             * adapterPosition is read at click time rather than bind time, so it reflects moves
             * since binding; a holder whose item is gone reports RecyclerView.NO_POSITION.
             */
            private fun onItemClick(holder: CategoryViewHolder, categoryItem: CategoryInfo, view: View) {
                holder.apply {
                    onClick?.invoke(categoryItem, adapterPosition)
                }
            }
        }
    }

    private class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryInfo>() {

        /**
         * Uses CategoryInfo's equals; false makes the differ rebind that row.
         */
        override fun areContentsTheSame(oldItem: CategoryInfo, newItem: CategoryInfo): Boolean {
            return oldItem == newItem
        }

        /**
         * Two entries are the same item when they have the same categoryNo and the same kind,
         * where kind means "has audiobookCount and no channelCount". Example: both have categoryNo
         * 7, but only the old one has that kind; they count as different items, so the row is
         * removed and inserted instead of updated.
         */
        override fun areItemsTheSame(oldItem: CategoryInfo, newItem: CategoryInfo): Boolean {
            return oldItem.categoryNo == newItem.categoryNo &&
                ((oldItem.audiobookCount != null && oldItem.channelCount == null) ==
                    (newItem.audiobookCount != null && newItem.channelCount == null))
        }
    }

    companion object {
        private val diffCallback = CategoryDiffCallback()
    }
}
