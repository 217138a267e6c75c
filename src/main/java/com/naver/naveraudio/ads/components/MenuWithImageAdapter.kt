/*
 * Shows image-and-title menu entries in a RecyclerView and reports taps back to the owner. The
 * owner replaces the whole list through addAll. Each row is inflated from one child layout, and
 * the ViewHolder binds the image, title, touch handling and click callback. The callback receives
 * the tapped row's position paired with its item.
 */
package com.naver.naveraudio.ads.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.databinding2.SubjectItemBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.components.contentsRecommendation.ImageWithTitle

class MenuWithImageAdapter : RecyclerView.Adapter<MenuWithImageAdapter.ViewHolder>() {
    private val menus = ArrayList<ImageWithTitle>()
    var onItemClickListener: ((Pair<Int, ImageWithTitle>) -> Unit)? = null

    /**
     * Replaces rather than appends: old entries are cleared first, so passing an empty list
     * empties the carousel before the full refresh is signalled.
     */
    fun addAll(items: List<ImageWithTitle>) {
        menus.clear()
        menus.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = menus[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(container.context).inflate(
            R.layout.holder_contents_menu_carousel_with_image_child,
            container, false
        )
    )

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = SubjectItemBinding.bind(itemView)
        fun bind(item: ImageWithTitle) {
            binding.root.setOnTouchListener(NestedHorizontalScrollHelper())
            binding.ivSubject.setScaledImage(item.image.url, ImageSizeSpec.A_200)
            binding.tvName.text = item.title
            binding.root.setOnClickListener {
                // The position is read when the tap happens, not at bind time, so it reflects the
                // row's current place in the adapter.
                this@MenuWithImageAdapter.onItemClickListener?.invoke(this.adapterPosition to item)
            }
        }
    }
}
