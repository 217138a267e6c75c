package app.binding

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Blur radius of a background image. */
private const val BLUR_RADIUS = 25

/**
 * Shows the image at [url] blurred, as a background; a null or empty url clears the view.
 */
fun SimpleDraweeView.setBlurImageSrc(url: String?) {
    if (url.isNullOrEmpty()) {
        setImageURI(null as Uri?)
        return
    }
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setPostprocessor(BlurPostProcessor(BLUR_RADIUS, context))
        .build()
    controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(controller)
        .build()
}
