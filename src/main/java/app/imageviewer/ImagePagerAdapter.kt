/*
 * Shows one image per page from a list of URL strings, and each holder inflates its own item
 * layout and loads its URL with the A_720 size spec.
 */
package app.imageviewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemImageBinding
import app.image.ImageSizeSpec

class ImagePagerAdapter : RecyclerView.Adapter<ImagePagerAdapter.PageViewHolder>() {

    var urls = listOf<String>()
        private set

    override fun getItemCount() = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageViewHolder(parent)

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bindUrl(urls[position])
    }

    /**
     * Replaces the list reference without diffing and calls notifyDataSetChanged, so every bound
     * page is rebound.
     */
    fun submitList(urlList: List<String>) {
        urls = urlList
        notifyDataSetChanged()
    }

    class PageViewHolder(
            parent: ViewGroup,
            private val binding: ItemImageBinding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindUrl(url: String) {
            binding.imageView.loadImage(url, ImageSizeSpec.A_720)
        }
    }
}
