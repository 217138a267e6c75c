/*
 * Binds a menu carousel row: a title, a subtitle and a scaled character image, followed by the
 * model's content buttons split across two rows of styled text chips. Each bind clears both rows
 * before rebuilding the chips. Every chip tap sends an ADSClickEvent through the model's event
 * delegator, carrying the button link, the "content" label and a 1-based position counted across
 * both rows.
 */
package com.naver.naveraudio.ads.components

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.binding3.setBackgroundDrawableRes
import app.databinding2.IncludedRowBinding
import app.util2.dp
import com.fasterxml.jackson.annotation.JsonProperty
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.Button
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsMenuCarouselHolder(
    @JsonProperty("itemView") itemView: View

) : ViewHolder<ContentsMenuCarouselModel>(itemView) {

    val binding: IncludedRowBinding = IncludedRowBinding.bind(itemView)

    /**
     * Builds one styled, labelled text chip for a button. The caller attaches the click listener
     * and adds the chip to a row.
     */
    private fun newChip(
        context: Context,
        button: Button
    ) = TextView(context).apply {
        setOnTouchListener(NestedHorizontalScrollHelper())
        // With font padding off, the fixed 10dp vertical padding decides the chip height instead
        // of the font metrics.
        includeFontPadding = false
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        setPadding(18.dp, 10.dp, 18.dp, 10.dp)
        setTextColor(ContextCompat.getColor(context, R.color.aBlue))
        typeface = ResourcesCompat.getFont(context, R.font.ns_medium)
        setBackgroundDrawableRes(R.drawable.bg_contents_menu_item)
        text = button.text
        // Wrap-content size with 5dp side margins leaves 10dp between neighbouring chips.
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(5.dp, 0, 5.dp, 0)
        }
    }

    override fun bind(model: ContentsMenuCarouselModel) {
        itemView.context.let { context ->
            with(binding) {
                tvTitle.text = model.title
                tvSubtitle.text = model.subTitle
                // A null image passes a null URL to setScaledImage.
                ivMenuCharactor.setScaledImage(model.image?.url, ImageSizeSpec.A_400)

                // The holder is rebound with other models, so without this clear, chips from
                // earlier binds would pile up in the rows.
                containerFirstRow.removeAllViews()
                containerSecondRow.removeAllViews()

                // A null contents list leaves both rows empty after the clear above.
                model.contents?.let { contents ->
                    val halfCount = contents.size / 2
                    // Integer division puts the smaller half first. For 5 items, halfCount is 2,
                    // so row one gets items 1–2 and row two gets items 3–5. A single item goes
                    // entirely to row two.
                    val firstRowContents = contents.take(halfCount)
                    // the second row gets the remainder, so it holds the extra item when the count is odd
                    val secondRowContents = contents.takeLast(contents.size - halfCount)

                    // First-row positions are 1-based, so the first chip reports 1.
                    firstRowContents.map { it.button }.forEachIndexed { index, button ->
                        newChip(context, button).apply {
                            setOnClickListener {
                                model.eventDelegator?.onEvent(
                                    ADSClickEvent(
                                        button.link,
                                        model.templateId,
                                        model.screen,
                                        "content",
                                        index + 1
                                    )
                                )
                            }
                        }.also {
                            containerFirstRow.addView(it)
                        }
                    }

                    // Second-row positions continue after row one. With 5 items, the chip at index
                    // 0 here reports 2 + 0 + 1 = 3, so positions never repeat across the rows.
                    secondRowContents.map { it.button }.forEachIndexed { index, button ->
                        newChip(context, button).apply {
                            setOnClickListener {
                                model.eventDelegator?.onEvent(
                                    ADSClickEvent(
                                        button.link,
                                        model.templateId,
                                        model.screen,
                                        "content",
                                        halfCount + index + 1
                                    )
                                )
                            }
                        }.also {
                            containerSecondRow.addView(it)
                        }
                    }
                }
            }
        }
    }
}
