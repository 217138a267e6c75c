/*
 * Lists image URLs as rounded thumbnails and marks one as selected with a thicker green border and
 * a check icon. Callers fill the list through getUrls and then notify the adapter themselves. A
 * tap stores the tapped position, redraws every row so both the old and the new selection restyle,
 * and then passes the URL to the click listener.
 */
package live.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemLiveBgListBinding
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.util2.DensityUtils
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.R

class ChannelThumbnailAdapter() :
    RecyclerView.Adapter<ChannelThumbnailAdapter.ThumbnailViewHolder>() {
    private val urls = mutableListOf<String>()
    private var itemClickListener: ((String) -> Unit)? = null
    /**
     * Index into urls of the highlighted thumbnail; it starts at 0, so the first item shows as
     * selected until a tap or setSelectedPosition changes it.
     */
    private var selectedPosition = 0

    inner class ThumbnailViewHolder(
        private val binding: ItemLiveBgListBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(url: String) {
            binding.ivBg.setScaledImage(url, ImageSizeSpec.A_200)
            binding.root.setOnClickListener {
                // A full rebind is needed because the previously selected row must drop its border
                // too; the listener runs only after the redraw is queued.
                selectedPosition = adapterPosition
                notifyDataSetChanged()
                itemClickListener?.invoke(url)
            }
            // Checked on every bind, so a row reused by the recycler picks up the right style; for
            // example, selectedPosition 2 highlights only the third row.
            if (adapterPosition == selectedPosition) {
                binding.ivBg.hierarchy.roundingParams =
                    RoundingParams.fromCornersRadius(DensityUtils.dpToPx(4f)).apply {
                        setBorder(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.aGreen,
                            ),
                            DensityUtils.dpToPx(2f),
                        )
                    }
                binding.ivCheck.visibility = View.VISIBLE
            } else {
                binding.ivBg.hierarchy.roundingParams =
                    RoundingParams.fromCornersRadius(DensityUtils.dpToPx(4f)).apply {
                        setBorder(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.black_op7,
                            ),
                            DensityUtils.floatDpToPx(0.5f),
                        )
                    }
                binding.ivCheck.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val binding = ItemLiveBgListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind(urls[position])
    }

    override fun getItemCount(): Int {
        return urls.size
    }

    /**
     * Returns the backing list itself, so changes made through it appear only after the caller
     * notifies the adapter.
     */
    fun getUrls() = urls

    fun setItemClickListener(listener: ((String) -> Unit)?) {
        itemClickListener = listener
    }

    fun getItemClickListener() = itemClickListener

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
