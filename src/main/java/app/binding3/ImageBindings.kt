/*
 * Data binding adapters that load images into Fresco drawee views and style their rounding. The
 * simple adapters hand a URL, or an Image's url, to the view's own loaders or to PhotoInfraUrls,
 * and most return early on null so the previous image stays. The aspect-ratio path builds a
 * controller whose listener runs on each intermediate and final image. It waits for the parent to
 * be measured, computes a target size, rewrites the view's layout params and aspect ratio, and
 * posts the computed ImageInfo to a LiveData. The shape adapters edit the hierarchy's rounding
 * params and assign them back.
 */
@file:JvmName("ImageBindings")

package app.binding3

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.view.ViewGroup
import androidx.core.view.doOnNextLayout
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.image2.ControllerCache
import app.util2.DensityUtils
import app.util2.ResourceDimens
import app.util2.ResourceUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.Image
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView
import kotlin.math.roundToInt

/**
 * The view's current controller seeds a ControllerCache, which preloads the url and then supplies
 * the controller that replaces it. The view is then faded in by animating alpha from 0 to 1 over
 * 500 ms. A null url leaves the view and its controller unchanged.
 */
@BindingAdapter("bindBlurImage")
fun SimpleDraweeView.setBlurImageSrc(url: String?) {
    if (url == null) {
        return
    }
    val seedController = controller
    val controllerCache = ControllerCache(seedController)
    controllerCache.preloadUrl(context, url, 16, 8)
    controller = controllerCache.getOrCreateController(context, 16, 8, url)
    val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
    animator.duration = 500
    animator.addUpdateListener { applyBlurAlpha(this, it) }
    animator.start()
}

/**
 * Runs on every animation frame and copies the animator's current value into the view's alpha, so
 * the last frame leaves the view fully opaque.
 */
private fun applyBlurAlpha(view: SimpleDraweeView, value: ValueAnimator) {
    val alpha = value.animatedValue as Float
    view.alpha = alpha
}

/**
 * Passes the url on unchecked, null included, unlike the neighbouring adapters that return early
 * on null.
 */
@BindingAdapter("bookImageUrl", "typeName")
fun setBookImageUrl(simpleDraweeView: AudiSimpleDraweeView, url: String?, typeName: ImageSizeSpec) {
    simpleDraweeView.loadImage(url, typeName.queryValue)
}

@BindingAdapter("bookImage", "typeName")
fun setBookImage(simpleDraweeView: AudiSimpleDraweeView, image: Image?, typeName: ImageSizeSpec) {
    if (image == null) {
        return
    }
    simpleDraweeView.loadImage(image.url, typeName.queryValue)
}

/**
 * Unlike bookImageUrl, this passes the size spec itself to PhotoInfraUrls rather than its
 * queryValue.
 */
@BindingAdapter("imageSrc", "typeName")
fun setImageSrc(simpleDraweeView: AudiSimpleDraweeView, url: String?, typeName: ImageSizeSpec) {
    if (url == null) {
        return
    }
    PhotoInfraUrls.setScaledImage(simpleDraweeView, url, typeName)
}


/**
 * keepBy: 1 sets the view width from the image (height wraps), 2 sets the view height (width wraps).
 */
private fun loadImageWithAspectRatio(
    view: AudiSimpleDraweeView,
    imageUri: String,
    type: ImageSizeSpec,
    aspectRatio: Float,
    paddingHorizontal: Float,
    keepBy: Int,
    matchParent: Boolean,
    imageInfoLiveData: MutableLiveData<ImageInfo?>
) {
    // Any other keepBy throws IllegalArgumentException before a controller is built.
    require(keepBy == 1 || keepBy == 2)

    val controller = Fresco.newDraweeControllerBuilder()
    // Photo infra URLs are rewritten with the size spec's scale type; any other URL is loaded as
    // given.
    controller.setUri(
        when {
            PhotoInfraUrls.isPhotoInfraUrl(imageUri) -> {
                PhotoInfraUrls.withScaleType(type, imageUri)
            }
            else -> imageUri
        }
    )
    // The listener captures the view, keepBy, aspectRatio, padding, matchParent and the LiveData,
    // so every resize uses the values from the binding call that built this controller.
    controller.controllerListener = object : BaseControllerListener<ImageInfo>() {

        // keepBy 1 needs the parent's measured height and keepBy 2 its measured width. Until that
        // is known, this retries after the parent's next layout and returns false. The retry
        // posts its result to the LiveData only when it is not null.
        private fun isMeasured(imageInfo: ImageInfo, keepBy: Int, parentView: ViewGroup): Boolean {
            if (keepBy == 1 && parentView.measuredHeight > 0) return true
            if (keepBy == 2 && parentView.measuredWidth > 0) return true

            // Each unmeasured call adds another one-shot listener, so an intermediate and a final
            // image that both arrive before layout each schedule their own retry.
            parentView.doOnNextLayout {
                imageInfo.applyImageInfo()?.also { info -> imageInfoLiveData.postValue(info) }
            }
            return false
        }

        // With no forced ratio, this scales the image to fit the parent's free space. Margins are
        // subtracted, padding is subtracted twice on the kept axis, and the axis that overflows
        // first sets the scale. Example with keepBy 1, parent 1000x800, no margins, padding 20 and
        // image 1200x600: newMaxWidth is 960 and newMaxHeight is 800*960/1200 = 640. Scaling 600
        // to 640 gives a width of 1280, which is over 960, so the scale is 960/1200 = 0.8 and the
        // result is 960x480.
        private fun computeAutoSize(
            parentView: ViewGroup?,
            keepBy: Int,
            paddingHorizontal: Float,
            matchParent: Boolean,
            imageInfo: ImageInfo,
        ): ImageInfo {
            if (parentView == null) return imageInfo

            val maxHeight = parentView.measuredHeight - view.marginTop - view.marginBottom
            val maxWidth = parentView.measuredWidth - view.marginStart - view.marginEnd

            // The pair holds a target length and the original length on the same axis; their ratio
            // scales both dimensions below, and when matchParent is false or the target is not
            // positive the original ImageInfo is returned.
            val (scaledSize, originalSize) = when (keepBy) {
                1 -> {
                    val newMaxWidth = maxWidth - (paddingHorizontal.toInt() * 2)
                    val newMaxHeight = if (newMaxWidth < imageInfo.width) {
                        (maxHeight * newMaxWidth) / imageInfo.width
                    } else {
                        maxHeight
                    }
                    val heightRatio = newMaxHeight.toFloat() / imageInfo.height
                    if (newMaxWidth < (imageInfo.width * heightRatio).roundToInt()) {
                        newMaxWidth to imageInfo.width
                    } else {
                        newMaxHeight to imageInfo.height
                    }
                }
                // Mirrors the first branch with the axes swapped, so paddingHorizontal comes off
                // the height.
                2 -> {
                    val newMaxHeight = maxHeight - (paddingHorizontal.toInt() * 2)
                    val newMaxWidth = if (newMaxHeight < imageInfo.height) {
                        (maxWidth * newMaxHeight) / imageInfo.height
                    } else {
                        maxWidth
                    }
                    val widthRatio = newMaxWidth.toFloat() / imageInfo.width
                    if (newMaxHeight < (imageInfo.height * widthRatio).roundToInt()) {
                        newMaxHeight to imageInfo.height
                    } else {
                        newMaxWidth to imageInfo.width
                    }
                }
                else -> return imageInfo
            }

            return if (matchParent && scaledSize > 0) {
                val ratio = scaledSize.toFloat() / originalSize
                val width = imageInfo.width * ratio
                val height = imageInfo.height * ratio
                SimpleImageInfo(width.roundToInt(), height.roundToInt(), imageInfo.qualityInfo)
            } else {
                imageInfo
            }
        }

        // With a forced ratio, the source image's size is ignored and only its quality info is
        // kept. Example with keepBy 1, parent 1000x800, no margins, padding 20 and ratio 1.5: the
        // bounds are 960x800, and 800*1.5 = 1200 is over 960, so the result is 960 by 960/1.5 =
        // 640. Both sizes are truncated, not rounded.
        private fun computeFixedRatioSize(
            parentView: ViewGroup?,
            keepBy: Int,
            paddingHorizontal: Float,
            imageInfo: ImageInfo
        ): ImageInfo {
            if (parentView == null) return imageInfo

            val maxHeight = parentView.measuredHeight - view.marginTop - view.marginBottom
            val maxWidth = parentView.measuredWidth - view.marginStart - view.marginEnd

            val (newMaxWidth, newMaxHeight) = when (keepBy) {
                1 -> {
                    val newMaxWidth = maxWidth - (paddingHorizontal.toInt() * 2)
                    newMaxWidth to maxHeight
                }
                2 -> {
                    val newMaxHeight = maxHeight - (paddingHorizontal.toInt() * 2)
                    maxWidth to newMaxHeight
                }
                else -> maxWidth to maxHeight
            }

            val width = (newMaxHeight * aspectRatio).toInt()

            return when {
                width > newMaxWidth -> {
                    SimpleImageInfo(newMaxWidth, (newMaxWidth / aspectRatio).toInt(), imageInfo.qualityInfo)
                }
                else -> {
                    SimpleImageInfo(width, newMaxHeight, imageInfo.qualityInfo)
                }
            }
        }

        // Returns null when the view has no ViewGroup parent or the parent is not yet measured,
        // and in that case changes nothing. Otherwise it resizes the view on the kept axis and
        // returns the computed size.
        private fun ImageInfo.applyImageInfo(): ImageInfo? {
            val layoutParams = view.layoutParams
            val parent = view.parent as? ViewGroup ?: return null
            if (isMeasured(this, keepBy, parent).not()) return null

            // Exactly 0.0f selects the auto path; any other value, negative ones included, is used
            // as the forced ratio.
            val newImageInfo = when (aspectRatio) {
                0.0f -> computeAutoSize(parent, keepBy, paddingHorizontal, matchParent, this)
                else -> computeFixedRatioSize(parent, keepBy, paddingHorizontal, this)
            }
            when (keepBy) {
                1 -> {
                    layoutParams.width = newImageInfo.width
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                2 -> {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = newImageInfo.height
                }
            }
            // Inside this extension, width and height are the loaded image's own size, so with no
            // forced ratio the view takes the image's ratio rather than the computed one.
            view.setAspectRatio(if (aspectRatio == 0.0f) width / height.toFloat() else aspectRatio)
            // The layout params were changed in place above; this request is what makes the new
            // size take effect.
            view.requestLayout()
            val sizeChangedListener = view.onSizeChangedListener
            // The size listener also receives the loaded image's own width and height, not the
            // computed size.
            sizeChangedListener?.invoke(width, height)
            return newImageInfo
        }

        // Intermediate and final images both resize the view. postValue hands the result to the
        // LiveData on the main thread, and a null result posts nothing.
        override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
            imageInfo?.applyImageInfo()?.also {
                imageInfoLiveData.postValue(it)
            }
        }

        override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
            imageInfo?.applyImageInfo()?.also {
                imageInfoLiveData.postValue(it)
            }
        }
    }
    // Assigning the built controller attaches the request and this listener to the view.
    view.controller = controller.build()
}

@BindingAdapter(
    "fresco_imageUriWithKeepingAspectRatioByWidth",
    "fresco_photoInfraScaleType",
    "fresco_forcedAspectRatio",
    "fresco_paddingHorizontal",
    "fresco_matchParent",
    "fresco_imageInfoLiveData"
)
/**
 * BindingAdapter requires every attribute by default, so the Kotlin default values matter only for
 * direct calls from code. A null uri, type or LiveData returns without touching the view;
 * otherwise width is always the kept axis.
 */
fun AudiSimpleDraweeView.setImageUriWithKeepingAspectRatioByWidth(
    imageUri: String?,
    type: ImageSizeSpec?,
    forcedAspectRatio: Float = 0f,
    paddingHorizontal: Float = 0f,
    matchParent: Boolean = true,
    imageInfoLiveData: MutableLiveData<ImageInfo?>?
) {
    if (imageUri == null) return
    if (type == null) return
    if (imageInfoLiveData == null) return
    loadImageWithAspectRatio(
        this,
        imageUri,
        type,
        forcedAspectRatio,
        paddingHorizontal,
        1,
        matchParent,
        imageInfoLiveData
    )
}

@BindingAdapter("image", "typeName")
fun setImage(simpleDraweeView: AudiSimpleDraweeView, image: Image?, typeName: ImageSizeSpec) {
    if (image == null) {
        return
    }
    PhotoInfraUrls.setScaledImage(simpleDraweeView, image.url, typeName)
}

/**
 * Every branch except BANNERRECTANGLE edits the hierarchy's existing rounding params and reassigns
 * them so that the hierarchy applies the change. If there are no params, the null-checked calls do
 * nothing and null is assigned back. A null or unknown shape leaves the view as it is.
 */
@BindingAdapter(value = ["shape"])
fun setShape(simpleDraweeView: AudiSimpleDraweeView, shape: String?) {
    if (shape == null) return

    when (shape) {
        "RECTANGLE" -> {
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setCornersRadius(DensityUtils.dpToPx(4).toFloat())
            rounding?.setRoundAsCircle(false)
            rounding?.borderColor = Color.parseColor("#14000000")
            // RECTANGLE and CIRCLE use a half-dp border and SQUARE a full dp; all three share one
            // border colour.
            rounding?.borderWidth = (DensityUtils.dpToPx(1) / 2).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "SQUARE" -> {
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setRoundAsCircle(false)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = DensityUtils.dpToPx(1).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "CIRCLE" ->  {
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setRoundAsCircle(true)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = (DensityUtils.dpToPx(1) / 2).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "BANNERRECTANGLE" -> {
            // Replaces any existing params with new ones that round the top-left and top-right
            // corners by 2 dp, leave the bottom corners square and add no border.
            simpleDraweeView.hierarchy.roundingParams =
                com.facebook.drawee.generic.RoundingParams.fromCornersRadii(
                    DensityUtils.dpToPx(2).toFloat(),
                    DensityUtils.dpToPx(2).toFloat(),
                    0f,
                    0f

                ).setRoundAsCircle(false)
        }
    }
}

/**
 * Loads the image and applies the same rounding styles as shape, with a loader chosen per shape.
 * RECTANGLE uses loadImage with queryValue, BANNERRECTANGLE uses loadBannerImage, and the others
 * go through PhotoInfraUrls. A null Image is passed on as an empty string rather than skipped, and
 * a null or unknown shapeType takes the else branch, which is styled like SQUARE.
 */
@BindingAdapter(value = ["shapeType", "imageData", "typeName"])
fun setShapeTypeImage(simpleDraweeView: AudiSimpleDraweeView, shapeType: String?, image: Image?, typeName: ImageSizeSpec) {
    when (shapeType) {
        "RECTANGLE" -> {
            simpleDraweeView.loadImage(image?.url ?: "", typeName.queryValue)
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setCornersRadius(DensityUtils.dpToPx(4).toFloat())
            rounding?.setRoundAsCircle(false)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = (DensityUtils.dpToPx(1) / 2).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "SQUARE" -> {
            PhotoInfraUrls.setScaledImage(simpleDraweeView, image?.url ?: "", typeName)
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setRoundAsCircle(false)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = DensityUtils.dpToPx(1).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "CIRCLE" ->  {
            PhotoInfraUrls.setScaledImage(simpleDraweeView, image?.url ?: "", typeName)
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setRoundAsCircle(true)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = (DensityUtils.dpToPx(1) / 2).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
        "BANNERRECTANGLE" -> {
            // The corner radii come from dimension resources instead of fixed dp values, and the
            // same four values also shape a background drawn behind the image in a colour
            // resource.
            val topStart = ResourceDimens.getDimension(R.dimen.ads_banner_audiobook_corner_top_start)
            val topEnd = ResourceDimens.getDimension(R.dimen.ads_banner_audiobook_corner_top_end)
            val bottomStart = ResourceDimens.getDimension(R.dimen.ads_banner_audiobook_corner_bottom_start)
            val bottomEnd = ResourceDimens.getDimension(R.dimen.ads_banner_audiobook_corner_bottom_end)

            simpleDraweeView.loadBannerImage(image?.url ?: "", typeName.queryValue)
            simpleDraweeView.hierarchy.roundingParams =
                RoundingParams.fromCornersRadii(
                    topStart,
                    topEnd,
                    bottomStart,
                    bottomEnd
                ).setRoundAsCircle(false)

            simpleDraweeView.setCustomDrawableBackground(
                ResourceUtils.getColorValue(R.color.audiobook_default_bg),
                topStart,
                topEnd,
                bottomEnd,
                bottomStart
            )
        }
        else -> {
            PhotoInfraUrls.setScaledImage(simpleDraweeView, image?.url ?: "", typeName)
            val rounding = simpleDraweeView.hierarchy.roundingParams
            rounding?.setRoundAsCircle(false)
            rounding?.borderColor = Color.parseColor("#14000000")
            rounding?.borderWidth = DensityUtils.dpToPx(1).toFloat()
            simpleDraweeView.hierarchy.roundingParams = rounding
        }
    }
}
