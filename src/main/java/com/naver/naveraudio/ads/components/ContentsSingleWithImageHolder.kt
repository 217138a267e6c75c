/*
 * Renders an ad content card with a title, optional subtitles, a circular main image and an
 * optional footer thumbnail whose height and shape follow the model's footer shape type. bind
 * fills the texts, then loads the footer image and chooses a click target: playLink if present,
 * otherwise link. All click handlers forward an ADSClickEvent tagged "content" to the model's
 * eventDelegator. If the footer shape is not recognized, bind stops early and sets no click
 * handlers at all.
 */
package com.naver.naveraudio.ads.components

import app.binding3.setShapeTypeImage
import app.binding3.TextViewBindings
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding2.ContentsSingleWithImageBinding
import app.image.ImageSizeSpec
import app.util2.DensityUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsSingleWithImageHolder(itemView: View) :
    ViewHolder<ContentsSingleWithImageModel>(itemView) {
    val binding: ContentsSingleWithImageBinding = ContentsSingleWithImageBinding.bind(itemView)
    /**
     * Size spec for the main image, which is always loaded with the CIRCLE shape.
     */
    private val imageType = ImageSizeSpec.A_320
    /**
     * Size spec for footer thumbnails drawn in the SQUARE or CIRCLE branch.
     */
    private val footerImageType = ImageSizeSpec.A_300
    /**
     * Height taken from the inflated layout once, at construction, so that later binds can restore
     * it.
     */
    private val thumbnailDefaultHeight = binding.thumbnail.layoutParams.height
    override fun bind(model: ContentsSingleWithImageModel) {
        with(binding) {
            tvTitle.text = model.title
            TextViewBindings.setTextOrHide(tvSubtitle1, model.subTitle1)
            TextViewBindings.setTextOrHide(tvSubtitle2, model.subTitle2)
            TextViewBindings.setTextOrHide(titleView, model.contentText1)

            tvSubtitle1.text = model.subTitle1
            tvSubtitle2.text = model.subTitle2
            titleView.text = model.contentText1

            // Color.parseColor throws on a string it cannot parse; runCatching swallows that, so a
            // bad bgColor leaves the icon background unchanged instead of failing bind.
            runCatching {
                icon.setBackgroundColor(Color.parseColor(model.bgColor))
            }
            setShapeTypeImage(image, "CIRCLE", model.image, imageType)
            // Unknown or missing footer shapes leave the footer untouched
            when (model.footerImageShapeType) {
                "RECTANGLE" -> {
                    // A RECTANGLE footer gets a fixed 72dp height, converted to pixels for the
                    // current density.
                    thumbnail.layoutParams.height = DensityUtils.dpToPx(72)
                    setShapeTypeImage(thumbnail, "RECTANGLE",
                        model.footerImage,
                        ImageSizeSpec.O_240_348_FULL_FILL
                    )
                }
                "SQUARE", "CIRCLE" -> {
                    // Restores the layout's own height, undoing any 72dp set by an earlier
                    // RECTANGLE bind of this holder; CIRCLE is still drawn with the SQUARE shape.
                    thumbnail.layoutParams.height = thumbnailDefaultHeight
                    setShapeTypeImage(thumbnail, "SQUARE", model.footerImage, footerImageType)
                }
                else -> return
            }.run {
                binding.thumbnail.visibility = View.VISIBLE
                binding.subtitleView.text = model.description
                // Example: playLink "p" keeps link as "p", shows the play icon and tints the
                // thumbnail; a null or empty playLink falls back to model.link, hides the icon and
                // clears any tint left from a previous bind.
                var link: String? = model.playLink
                if (model.playLink.isNullOrEmpty()) {
                    link = model.link
                    binding.playIcon.visibility = View.GONE
                    binding.thumbnail.clearColorFilter()
                } else {
                    binding.playIcon.visibility = View.VISIBLE
                    binding.thumbnail.setColorFilter(ContextCompat.getColor(binding.thumbnail.context, R.color.black_10))
                }
                // The listener captures the link chosen above; a null link makes the tap do
                // nothing.
                binding.rootLayout.setOnClickListener {
                    if (link == null) return@setOnClickListener
                    model.eventDelegator?.onEvent(ADSClickEvent(link, model.templateId, model.screen, "content"))
                }

                // The main image always reports its own image.link, independent of playLink or
                // link.
                binding.image.setOnClickListener {
                    model.eventDelegator?.onEvent(ADSClickEvent(model.image.link, model.templateId, model.screen, "content"))
                }

                // The thumbnail and the description send the footer image's link; if footerImage
                // or its link is null, the tap is ignored.
                binding.thumbnail.setOnClickListener {
                    model.eventDelegator?.onEvent(ADSClickEvent(model.footerImage?.link ?: return@setOnClickListener, model.templateId, model.screen, "content"))
                }

                binding.subtitleView.setOnClickListener {
                    model.eventDelegator?.onEvent(ADSClickEvent(model.footerImage?.link ?: return@setOnClickListener, model.templateId, model.screen, "content"))
                }
            }
        }
    }
}
