/*
 * Binds paged audiobook search results into list rows, each showing a title, cover,
 * author/narrator line and rental and purchase price texts. The paging base class supplies items,
 * the view holder's bind fills every view, and the sale type plus which sale units exist decide
 * which price views are visible. Tapping a row passes the item's audiobookId to the shared view
 * model's selectAudiobook. The diff callback treats rows with the same audiobookId as one item and
 * rebinds them when they are no longer equal.
 */
package app.audiobook.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SearchAudiobookListItemBinding
import app.ext.formatNumber
import app.image.ImageSizeSpec
import app.util2.DateUtils2
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookFormat
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.ProductSaleUnitVO
import com.naver.naveraudio.legacy.vo.SaleUnitGroup
import com.naver.naveraudio.legacy.vo.eventRentalFreePeriod
import com.naver.naveraudio.legacy.vo.isEventRentalFree

class AudiobookListAdapter(val viewModel: AudiobookSearchViewModel) :
    PagedListAdapter<AudiobookVO, AudiobookListAdapter.AudiobookViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: AudiobookViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet; such a row is left
        // unbound and keeps whatever the recycled holder showed before.
        holder.bind(getItem(position) ?: return)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudiobookViewHolder =
        AudiobookViewHolder(
            SearchAudiobookListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    inner class AudiobookViewHolder(private val binding: SearchAudiobookListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AudiobookVO?) {
            (item ?: return).run {
                binding.descriptionText.setText(audiobookTitle)
                binding.cover.loadImage(imageUrl, ImageSizeSpec.O_240_348_FULL_FILL.queryValue)
                bindAuthorNarrator(author, narrator)
                binding.authorText.text = description

                val saleType = this.saleType
                val rentalSaleUnit = getPrice(SaleUnitGroup.RENTAL)
                val purchaseSaleUnit = getPrice(SaleUnitGroup.PURCHASE)
                val rentalProductSaleUnit = getProductSaleUnit(SaleUnitGroup.RENTAL)
                // Only the exact string "FREE" selects the free layout; any other sale type,
                // including null, goes through the price branch.
                val isFreeSaleType = saleType == "FREE"

                if (isFreeSaleType) {
                    binding.ratingText.visibility = View.VISIBLE
                    binding.thumbnail.visibility = View.GONE
                    binding.durationText.visibility = View.GONE
                    binding.dateText.visibility = View.GONE
                } else {
                    binding.ratingText.visibility = View.GONE
                    // The rental price text needs both a rental price and a rental product sale
                    // unit; if either is missing, the rental text is hidden.
                    if (rentalSaleUnit != null && rentalProductSaleUnit != null) {
                        binding.dateText.visibility = View.VISIBLE
                        bindPrice(rentalProductSaleUnit)
                        // The thumbnail view is set on every path because holders are recycled:
                        // rental and purchase both present gives VISIBLE, rental only gives GONE
                        // at the purchase check below, and no rental gives GONE here.
                        if (purchaseSaleUnit != null) {
                            binding.thumbnail.visibility = View.VISIBLE
                        }
                    } else {
                        binding.dateText.visibility = View.GONE
                        binding.thumbnail.visibility = View.GONE
                    }
                    if (purchaseSaleUnit == null) {
                        binding.thumbnail.visibility = View.GONE
                        binding.durationText.visibility = View.GONE
                    } else {
                        binding.durationText.visibility = View.VISIBLE
                        binding.durationText.text =
                            if (purchaseSaleUnit == 0)
                                ResourceUtils.getString(R.string.buy_price_free)
                            else
                                ResourceUtils.getFormattedString(
                                    R.string.buy_price_template,
                                    purchaseSaleUnit.formatNumber()
                                )
                        if (rentalSaleUnit != null && rentalProductSaleUnit != null) {
                            binding.thumbnail.visibility = View.VISIBLE
                        }
                    }
                }

                // These flags are set on every bind, in both directions, so a recycled row never
                // keeps the previous item's badge, info row or title.
                binding.badge.visibility = if (isNew) View.VISIBLE else View.GONE
                binding.infoRow.visibility = if (hasScript) View.VISIBLE else View.GONE
                binding.titleText.visibility =
                    if (format == AudiobookFormat.ABRIDGED) View.VISIBLE else View.GONE
                // The listener is replaced on each bind, so it always captures the audiobookId of
                // the item currently shown.
                binding.root.setOnClickListener {
                    viewModel.selectAudiobook(audiobookId)
                }
            }
        }

        // Shortens a comma-separated name list to the first name plus the count of the others.
        private fun formatNames(names: String): String {
            // With no comma the input comes back unchanged; "A,B,C" splits into three parts and
            // becomes the plural format with "A" and 2. Parts are not trimmed, but only the first
            // one is shown.
            var name = names
            names.split(",").toTypedArray().let {
                if (it.size > 1) {
                    name = ResourceUtils.getFormattedString(R.string.plural_name_format, it[0], it.size - 1)
                }
            }
            return name
        }

        // Each part is empty when its name is empty, so an author without a narrator yields only
        // the author text. The two parts are joined here with no separator between them.
        private fun bindAuthorNarrator(author: String, narrator: String) {
            val authorString =
                if (author.isNotEmpty())
                    ResourceUtils.getFormattedString(R.string.author_format, formatNames(author))
                else
                    ""
            val narratorString =
                if (narrator.isNotEmpty())
                    ResourceUtils.getFormattedString(R.string.narrator_format_with_dot, formatNames(narrator))
                else
                    ""
            binding.priceText.text = String.format("%s%s", authorString, narratorString)
        }

        // The order of the cases matters: an event free rental wins even when the price is
        // nonzero, a price of 0 shows the free-rental string, and any other price is formatted
        // into the rental template.
        private fun bindPrice(productSaleUnit: ProductSaleUnitVO) {
            binding.dateText.text = when {
                productSaleUnit.isEventRentalFree ->
                    productSaleUnit.eventRentalFreePeriod().run {
                        DateUtils2.freeDaysText(first, second)
                    }
                productSaleUnit.price == 0 ->
                    binding.root.context.getString(R.string.rent_price_free)
                else ->
                    binding.root.context.getString(
                        R.string.rent_price_template,
                        productSaleUnit.price?.formatNumber()
                    )
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<AudiobookVO>() {
            override fun areItemsTheSame(
                oldItem: AudiobookVO,
                newItem: AudiobookVO
            ): Boolean = oldItem.audiobookId == newItem.audiobookId

            override fun areContentsTheSame(
                oldItem: AudiobookVO,
                newItem: AudiobookVO
            ): Boolean = oldItem == newItem
        }
    }
}
