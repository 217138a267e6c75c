/*
 * Fills one audiobook list row from an AudiobookVO: title, cover, a combined author and narrator
 * line, description, price labels and badges. bindView drives everything. It calls the two binding
 * extensions for the credit line and the rental label. It also chooses which price views appear
 * from the sale type and the rental and purchase prices. A tap on the row hands the same
 * AudiobookVO to the presenter.
 */
package audiobook2

import android.view.View
import app.category.CategoryContract
import app.databinding2.ItemPriceBinding
import app.ext.formatNumber
import app.image.ImageSizeSpec
import app.ui.base.PresenterViewHolder
import app.util2.DateUtils2
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.AudiobookFormat
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.ProductSaleUnitVO
import com.naver.naveraudio.legacy.vo.SaleUnitGroup
import com.naver.naveraudio.legacy.vo.eventRentalFreePeriod
import com.naver.naveraudio.legacy.vo.isEventRentalFree

class AudiobookViewHolder(
    itemView: View,
    eventDelegate: CategoryContract
) : PresenterViewHolder<AudiobookVO?, CategoryContract>(itemView, eventDelegate) {

    /**
     * Joins the credits into one text: each non-empty name gets its own format string and the two
     * results are concatenated, so an empty author or narrator simply drops out.
     */
    private fun ItemPriceBinding.bindAuthorAndNarrator(
        authorName: String,
        narratorName: String
    ) {
        // Shortens a comma-separated list to its first entry plus a count of the rest: "A,B,C"
        // splits into 3 parts and formats with "A" and 2, while "A" is returned unchanged; entries
        // are not trimmed.
        fun formatName(name: String): String {
            val names = name.split(",")
            return if (names.size > 1)
                resources.getString(R.string.plural_name_format, names[0], names.size - 1)
            else name
        }

        val author =
            if (authorName.isNotEmpty()) resources.getString(
                R.string.author_format,
                formatName(authorName)
            ) else ""
        val reader =
            if (narratorName.isNotEmpty()) resources.getString(
                R.string.narrator_format_with_dot,
                formatName(narratorName)
            ) else ""

        authorReader.text = String.format("%s%s", author, reader)
    }

    /**
     * An event free rental wins and shows the free-day text for its period; otherwise a price of
     * exactly 0 shows the free-rent string and any other value goes through the rent price
     * template.
     */
    private fun ItemPriceBinding.bindPrice(vo: ProductSaleUnitVO) {
        val context = itemView.context
        priceRent.text = if (vo.isEventRentalFree) {
            val period = vo.eventRentalFreePeriod()
            DateUtils2.freeDaysText(period.first, period.second)
        } else {
            if (vo.price != null && vo.price == 0) {
                context.getString(R.string.rent_price_free)
            } else {
                context.getString(R.string.rent_price_template, vo.price?.formatNumber())
            }
        }
    }

    override fun bindView(vo: AudiobookVO?, position: Int) {
        val binding = ItemPriceBinding.bind(itemView)
        val context = itemView.context

        // A null item leaves every view as it is.
        if (vo == null) {
            return
        }

        binding.title.text = vo.audiobookTitle
        binding.thumbnail.loadImage(vo.imageUrl, ImageSizeSpec.O_240_348_FULL_FILL.queryValue)
        binding.bindAuthorAndNarrator(vo.author, vo.narrator)
        binding.description.text = vo.description

        val saleType = vo.saleType
        val rentalPrice = vo.getPrice(SaleUnitGroup.RENTAL)
        val purchasePrice = vo.getPrice(SaleUnitGroup.PURCHASE)
        val productSaleUnitVO = vo.getProductSaleUnit(SaleUnitGroup.RENTAL)

        // A sale type of "FREE" shows only the free label and hides both prices and the separator,
        // whatever prices the item carries.
        val isFree = saleType == "FREE"
        when {
            isFree -> {
                binding.priceFree.visibility = View.VISIBLE
                binding.dotPrice.visibility = View.GONE
                binding.priceBuy.visibility = View.GONE
                binding.priceRent.visibility = View.GONE
            }
            else -> {
                binding.priceFree.visibility = View.GONE

                // The rental label needs both a rental price and a rental sale unit, and its text
                // comes from the sale unit, not from rentalPrice.
                when {
                    rentalPrice == null || productSaleUnitVO == null -> {
                        binding.priceRent.visibility = View.GONE
                        binding.dotPrice.visibility = View.GONE
                    }
                    else -> {
                        binding.priceRent.visibility = View.VISIBLE
                        binding.bindPrice(productSaleUnitVO)
                        if (purchasePrice != null) {
                            binding.dotPrice.visibility = View.VISIBLE
                        }
                    }
                }

                // Every rental/purchase combination ends with dotPrice set explicitly, visible
                // only when both labels show: rental without purchase is hidden here, and purchase
                // without rental stays hidden from the block above.
                when (purchasePrice) {
                    null -> {
                        binding.dotPrice.visibility = View.GONE
                        binding.priceBuy.visibility = View.GONE
                    }
                    else -> {
                        binding.priceBuy.visibility = View.VISIBLE
                        // A purchase price of 0 shows the free-buy string instead of a formatted
                        // number.
                        binding.priceBuy.text = when (purchasePrice) {
                            0 -> context.getString(R.string.buy_price_free)
                            else -> context.getString(
                                R.string.buy_price_template,
                                purchasePrice.formatNumber()
                            )
                        }
                        if (rentalPrice != null && productSaleUnitVO != null) {
                            binding.dotPrice.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Badges are set visible or gone on every bind, so none depends on the view's earlier
        // state.
        binding.newBadge.visibility = if (vo.isNew) View.VISIBLE else View.GONE
        binding.tagScript.visibility = if (vo.hasScript) View.VISIBLE else View.GONE
        binding.tagAbridged.visibility =
            if (vo.format == AudiobookFormat.ABRIDGED) View.VISIBLE else View.GONE
        binding.root.setOnClickListener { presenter.onAudiobookClicked(vo) }
    }
}
