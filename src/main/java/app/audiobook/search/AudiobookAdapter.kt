/*
 * Binds audiobook search results into a RecyclerView, one row per AudiobookVO. submitList appends
 * entries to the adapter's private list and redraws everything. onBindViewHolder hands each entry
 * to the view holder's bind, which fills the title, cover, credits, price texts and badges, and
 * sends row taps to the shared SearchResultViewModel. For a non-null item, bind sets every
 * visibility on each path, so a recycled row never keeps flags from the item it showed before.
 */
package app.audiobook.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SearchAudiobookListItemBinding
import app.ext.formatNumber
import app.image.ImageSizeSpec
import app.search2.SearchResultViewModel
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookFormat
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.ProductSaleUnitVO
import com.naver.naveraudio.legacy.vo.SaleUnitGroup
import com.naver.naveraudio.legacy.vo.eventRentalFreePeriod
import com.naver.naveraudio.legacy.vo.isEventRentalFree

class AudiobookAdapter(
        val viewModel: SearchResultViewModel

) : RecyclerView.Adapter<AudiobookAdapter.AudiobookViewHolder>() {

    /**
     * Holds rows in the order they were received; only submitList adds to it, and nothing here
     * removes entries.
     */
    private val items = mutableListOf<AudiobookVO>()

    inner class AudiobookViewHolder(private val binding: SearchAudiobookListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        // Shortens a comma-separated name list to its first entry plus a count of the rest:
        // "A,B,C" gives plural_name_format filled with "A" and 2, while a name with no comma comes
        // back unchanged.
        private fun formatNames(name: String): String {
            val names = name.split(",")
            return if (names.size > 1) {
                ResourceUtils.getString(R.string.plural_name_format, names[0], names.size - 1)
            } else {
                name
            }
        }

        // Author and narrator parts are each dropped when empty and then joined with no separator
        // of their own, so any dot comes from narrator_format_with_dot; the joined credits land in
        // priceText.
        private fun bindAuthorNarrator(author: String, narrator: String) {
            val authorText = if (author.isNotEmpty()) ResourceUtils.getString(R.string.author_format, formatNames(author)) else ""
            val narratorText = if (narrator.isNotEmpty()) ResourceUtils.getString(R.string.narrator_format_with_dot, formatNames(narrator)) else ""
            val formattedText = String.format("%s%s", authorText, narratorText)

            binding.priceText.text = formattedText
        }

        // Event-free rental is tested first, so a unit flagged isEventRentalFree shows the
        // free-days text built from its period pair even when its price is nonzero. Otherwise a
        // price of 0 shows the free-rental string, and any other price shows the formatted rental
        // template in dateText.
        private fun bindRentalPrice(vo: ProductSaleUnitVO) {
            val priceText = when {
                vo.isEventRentalFree -> {
                    val freePeriod = vo.eventRentalFreePeriod()
                    DateUtils2.freeDaysText(freePeriod.first, freePeriod.second)
                }
                vo.price == 0 -> binding.root.context.getString(R.string.rent_price_free)
                else -> binding.root.context.getString(R.string.rent_price_template, vo.price?.formatNumber())
            }
            binding.dateText.text = priceText
        }

        fun bind(item: AudiobookVO?) {
            // A null item returns before any view is written.
            item ?: return
            binding.descriptionText.text = item.audiobookTitle
            binding.cover.loadImage(item.imageUrl, ImageSizeSpec.O_240_348_FULL_FILL.queryValue)
            bindAuthorNarrator(item.author, item.narrator)
            binding.authorText.text = item.description

            // Free items show only ratingText and hide all three price-related views.
            if (item.saleType == "FREE") {
                binding.ratingText.visibility = View.VISIBLE
                binding.thumbnail.visibility = View.GONE
                binding.durationText.visibility = View.GONE
                binding.dateText.visibility = View.GONE
            } else {
                binding.ratingText.visibility = View.GONE

                val rentalPrice = item.getPrice(SaleUnitGroup.RENTAL)
                val purchasePrice = item.getPrice(SaleUnitGroup.PURCHASE)
                // A rental line needs both the rental price and its sale unit, because
                // bindRentalPrice reads event data off the unit.
                val rentalProductSaleUnit = item.getProductSaleUnit(SaleUnitGroup.RENTAL)

                // thumbnail ends up visible only when the rental price, the rental unit and the
                // purchase price all exist. Each branch shows it only when the other side is
                // present, and a missing side hides it. For example, a rental of 3000 with no
                // purchase price is hidden at the purchase check.
                if (rentalPrice == null || rentalProductSaleUnit == null) {
                    binding.dateText.visibility = View.GONE
                    binding.thumbnail.visibility = View.GONE
                } else {
                    binding.dateText.visibility = View.VISIBLE
                    bindRentalPrice(rentalProductSaleUnit)

                    if (purchasePrice != null) {
                        binding.thumbnail.visibility = View.VISIBLE
                    }
                }

                if (purchasePrice == null) {
                    binding.thumbnail.visibility = View.GONE
                    binding.durationText.visibility = View.GONE
                } else {
                    binding.durationText.visibility = View.VISIBLE
                    binding.durationText.text =
                            if (purchasePrice == 0) ResourceUtils.getString(R.string.buy_price_free) else ResourceUtils.getString(R.string.buy_price_template, purchasePrice.formatNumber())
                    if (rentalPrice != null && rentalProductSaleUnit != null) {
                        binding.thumbnail.visibility = View.VISIBLE
                    }
                }
            }

            binding.badge.visibility = if (item.isNew) View.VISIBLE else View.GONE
            binding.subtitleText.visibility = if (item.hasScript) View.VISIBLE else View.GONE
            // titleText shows only for ABRIDGED; any other format hides it.
            binding.titleText.visibility = if (item.format != AudiobookFormat.ABRIDGED) View.GONE else View.VISIBLE

            // The listener is replaced on each bind so it captures this item's audiobookId rather
            // than one from a recycled row.
            binding.root.setOnClickListener {
                viewModel.emitAudiobookClick(item.audiobookId)
            }
        }
    }

    /**
     * Appends rather than replaces, then redraws every row because no per-item change is reported.
     */
    fun submitList(list: List<AudiobookVO>) {
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudiobookViewHolder {
        return AudiobookViewHolder(SearchAudiobookListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AudiobookViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
