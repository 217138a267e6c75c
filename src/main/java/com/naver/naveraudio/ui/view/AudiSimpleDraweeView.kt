/*
 * A Fresco drawee view with helpers that load images by URL with a "?type=" query, by resized URI
 * or by drawable resource. The loadImage path fixes a target frame size once, on its first call,
 * from positive layout-param dimensions or else from parentSize. When the image arrives, it resets
 * the view to that frame and stretches either its width or its height to the image's aspect ratio.
 * It then reports the new size through onSizeChangedListener. Because of this, parentSize must be
 * set before the first loadImage whenever the layout params lack a positive dimension.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlin.math.roundToInt

/**
 * @see SimpleDraweeView
 */
open class AudiSimpleDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This is the fallback (width, height) for any dimension whose layout param is not positive;
     * it is read only on the first loadImage.
     */
    var parentSize: Pair<Int, Int> = Pair(0, 0)
    private var targetWidth: Int = 0
    private var targetHeight: Int = 0
    /**
     * This stays true until the first loadImage captures the target size. After that, targetWidth
     * and targetHeight stay fixed, so later changes to parentSize or layoutParams are ignored.
     */
    private var sizePending: Boolean = true
    var onSizeChangedListener: ((Int, Int) -> Unit)? = null

    fun clearImage() {
        // The cast selects the String overload, so null clears the current image.
        super.setImageURI(null as String?)
    }

    fun setResizedImageRequest(uri: Uri, width: Int, height: Int) {
        setImageRequest(
            ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(width, height))
                .build()
        )
    }

    fun setTypedImage(url: String?, typeName: String) {
        url ?: return
        super.setImageURI(url.plus("?type=$typeName"))
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        // FOCUS_CROP with focus point (0.5, 0) crops around the horizontal centre of the image's
        // top edge.
        hierarchy.actualImageFocusPoint = PointF(0.5f, 0.0f)
    }

    fun loadImage(url: String?, typeName: String) =
        loadImage(url, typeName, this::resizeHeightWidth)

    fun setImageUrl(url: String?, typeName: String) = loadImage(url, typeName)

    fun load(url: String, sizeQuery: String) = loadImage(url, sizeQuery)

    fun loadUri(uri: Uri, widthPx: Int, heightPx: Int) = setResizedImageRequest(uri, widthPx, heightPx)

    /** Banners keep the view's own size: the image is set as it comes. */
    fun loadBannerImage(url: String?, typeName: String) {
        super.setImageURI(url.plus("?type=$typeName"))
    }

    fun setImageURI(@DrawableRes resId: Int) {
        val uri = ImageRequestBuilder.newBuilderWithResourceId(resId)
            .build()
            .sourceUri
        // newBuilderWithResourceId turns the drawable id into a resource URI that Fresco can load.
        super.setImageURI(uri, null)
    }

    // 이미지의 비율에 맞게 뷰의 너비 또는 높이를 맞춘다.
    private fun resizeHeightWidth(
        imageHeight: Float, imageWidth: Float, frameRatio: Float, imageRatio: Float, params: ViewGroup.LayoutParams
    ) {
        // Only one dimension changes; the other keeps its target value. For example, a 300x600
        // frame with an 800x400 image takes the inner else branch: height = 300 * 400/800 = 150,
        // giving 300x150. Square targets fall into the wide-frame path.
        if (targetHeight > targetWidth) { // 세로가 긴 영역
            if (imageHeight > imageWidth) { // 세로가 긴 이미지
                if (frameRatio > imageRatio) {
                    params.height = (targetWidth * (imageHeight / imageWidth)).roundToInt()
                } else {
                    params.width = (targetHeight * (imageWidth / imageHeight)).roundToInt()
                }
            } else {
                params.height = (targetWidth * (imageHeight / imageWidth)).roundToInt()
            }
        } else if (imageWidth > imageHeight) { // 가로가 긴 이미지
            if (frameRatio > imageRatio) {
                params.height = (targetWidth * (imageHeight / imageWidth)).roundToInt()
            } else {
                params.width = (targetHeight * (imageWidth / imageHeight)).roundToInt()
            }
        } else {
            params.width = (targetHeight * (imageWidth / imageHeight)).roundToInt()
        }
    }

    private fun loadImage(
        url: String?,
        type: String,
        resize: (imageHeight: Float, imageWidth: Float, frameRatio: Float, imageRatio: Float, ViewGroup.LayoutParams) -> Unit
    ) {
        // The size is captured once, which needs the layout params or parentSize to be final by
        // the first call.
        if (sizePending) {
            targetWidth = if (layoutParams.width > 0) layoutParams.width else parentSize.first
            targetHeight = if (layoutParams.height > 0) layoutParams.height else parentSize.second
            sizePending = false
        }

        val pngUri = url.plus("?type=$type")
        val controller = Fresco.newDraweeControllerBuilder()
            .setControllerListener(
                object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (imageInfo == null) return

                        // A zero dimension would make the ratios below divide by zero, so the view
                        // is left unchanged.
                        if (imageInfo.width == 0 || imageInfo.height == 0) return

                        val params = layoutParams
                        // The params are reset to the captured frame on every load, so each resize
                        // starts from the same size rather than from the previous result.
                        params.height = targetHeight
                        params.width = targetWidth

                        val imageWidth = imageInfo.width.toFloat()
                        val imageHeight = imageInfo.height.toFloat()

                        val frameRatio = params.height.toFloat() / params.width.toFloat()
                        val imageRatio = imageHeight / imageWidth

                        resize(imageHeight, imageWidth, frameRatio, imageRatio, params)
                        // Reassigning layoutParams makes the view lay out again at the new size.
                        layoutParams = params
                        onSizeChangedListener?.invoke(params.width, params.height)
                    }
                })
            .setUri(pngUri).build()
        setController(controller)
    }
}
