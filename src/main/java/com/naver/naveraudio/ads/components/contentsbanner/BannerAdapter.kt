/*
 * Drives a looping banner carousel. Whenever it holds banners it reports Int.MAX_VALUE items, and
 * it maps each adapter position back to a real banner with position modulo the banner count. Each
 * banner's imageShapeType chooses the view type, and onCreateViewHolder turns that view type into
 * a layout and a holder class. setBanners replaces the whole list and redraws every item. Each
 * holder receives the banner count so its click events can report a 1-based banner index.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder

class BannerAdapter : RecyclerView.Adapter<ViewHolder<ContentsBannerItemHolderModel>>() {
    companion object {
        const val TYPE_PLAIN_IMAGE = 1

        // The image shape type is used as the item view type
        const val TYPE_PERSON = 2
        const val TYPE_DISK = 3
        const val TYPE_BOOK = 4
    }

    private val bannerItems = ArrayList<ContentsBannerItemHolderModel>()

    override fun getItemViewType(position: Int): Int {
        // This runs only while the list is non-empty, because the count is 0 otherwise, so the
        // modulo never divides by zero; with 3 banners, position 7 maps to banner 1.
        val item = bannerItems[position % bannerItems.size]
        return when (item.imageShapeType) {
            "EDGE" -> TYPE_PERSON
            "SQUARE" -> TYPE_DISK
            "RECTANGLE" -> TYPE_BOOK
            else -> TYPE_PLAIN_IMAGE
        }
    }

    // Virtually endless list so the banners can loop
    override fun getItemCount(): Int = if (bannerItems.isEmpty()) 0 else Int.MAX_VALUE

    /**
     * Copies the caller's banners into the adapter's own list, so later additions to or removals
     * from the caller's list show only after another setBanners call.
     */
    fun setBanners(banners: List<ContentsBannerItemHolderModel>) {
        bannerItems.clear()
        bannerItems.addAll(banners)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder<ContentsBannerItemHolderModel>, position: Int) {
        // Every bind sets a fresh touch listener, replacing the one a recycled view carried.
        holder.itemView.setOnTouchListener(NestedHorizontalScrollHelper())
        if (bannerItems.isEmpty()) return
        val item = bannerItems[position % bannerItems.size]
        holder.bind(item)
    }

    /**
     * Each holder keeps the banner count as it stands when the holder is created and uses it to
     * turn its adapter position into a banner index.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder<ContentsBannerItemHolderModel> {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (type) {
            TYPE_PERSON -> EdgeBanner(
                itemView = inflater.inflate(R.layout.holder_contents_banner_person, viewGroup, false),
                itemSize = bannerItems.size
            )
            TYPE_DISK -> DiskBanner(
                itemView = inflater.inflate(R.layout.holder_contents_banner_disk, viewGroup, false),
                itemSize = bannerItems.size
            )
            TYPE_BOOK -> BookBanner(
                itemView = inflater.inflate(R.layout.holder_contents_banner_book, viewGroup, false),
                itemSize = bannerItems.size
            )
            else -> ImageBanner(
                itemView = inflater.inflate(R.layout.holder_contents_banner_plain_image, viewGroup, false),
                itemSize = bannerItems.size
            )
        }
    }
}
