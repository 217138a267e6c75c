package app.image2

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.audio.model.PlayItem

/**
 * Blurred-image controllers kept by URL. Each new controller is built over the seed controller
 * (the drawee view's current one), so a switch reuses its hierarchy.
 */
class ControllerCache(private var seedController: DraweeController?) {

    private val controllers = HashMap<String, DraweeController>()

    private fun blurRequest(context: Context, url: String, blurRadius: Int, iterations: Int): ImageRequest =
        ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(url))
            .setPostprocessor(BlurPostProcessor(blurRadius, context, iterations))
            .build()

    /** Fetches the blurred image into the bitmap cache; a null or empty URL is skipped. */
    fun preloadUrl(context: Context?, url: String?, blurRadius: Int, iterations: Int) {
        if (context == null || url.isNullOrEmpty()) return
        Fresco.getImagePipeline().prefetchToBitmapCache(blurRequest(context, url, blurRadius, iterations), null)
    }

    fun preloadThumbnails(context: Context?, items: List<PlayItem>?, blurRadius: Int, iterations: Int) {
        items?.forEach { preloadUrl(context, it.thumbnailUrl, blurRadius, iterations) }
    }

    /** Returns null for a null context or an empty URL. */
    fun getOrCreateController(context: Context?, blurRadius: Int, iterations: Int, url: String?): DraweeController? {
        if (context == null || url.isNullOrEmpty()) return null
        return controllers.getOrPut(url) {
            Fresco.newDraweeControllerBuilder()
                .setOldController(seedController)
                .setImageRequest(blurRequest(context, url, blurRadius, iterations))
                .build()
        }.also { seedController = it }
    }

    fun clear() {
        controllers.clear()
    }
}
