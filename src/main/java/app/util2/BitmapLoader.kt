package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSources
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import playback.log.Logger2

/**
 * Loads images as bitmaps through Fresco's pipeline (notifications, zoomed images). Bitmaps
 * handed out are copies that the receiver owns.
 */
object BitmapLoader {

    interface BitmapLoadCallback {
        fun onFailure(dataSource: DataSource<*>)
        fun onBitmapReady(bitmap: Bitmap)
    }

    private fun request(uri: Uri, widthPx: Int = 0, heightPx: Int = 0) =
        ImageRequestBuilder.newBuilderWithSource(uri).apply {
            if (widthPx > 0 && heightPx > 0) resizeOptions = ResizeOptions(widthPx, heightPx)
        }.build()

    /** The callback runs on the main thread. */
    @JvmStatic
    fun loadBitmap(context: Context, uri: Uri, callback: BitmapLoadCallback) {
        Fresco.getImagePipeline().fetchDecodedImage(request(uri), context).subscribe(
            object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // The pipeline's bitmap is only valid during this call.
                    val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                    if (copy != null) callback.onBitmapReady(copy)
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    callback.onFailure(dataSource)
                }
            },
            UiThreadImmediateExecutorService.getInstance()
        )
    }

    /**
     * Subscribes to the image decoded at most [widthDp] x [heightDp]; the subscriber owns and
     * closes the result.
     */
    @JvmStatic
    fun subscribeResized(
        context: Context,
        uri: Uri,
        widthDp: Int,
        heightDp: Int,
        subscriber: DataSubscriber<CloseableReference<CloseableBitmap>>
    ) {
        val density = context.resources.displayMetrics.density
        val request = request(uri, (widthDp * density).toInt(), (heightDp * density).toInt())
        @Suppress("UNCHECKED_CAST")
        val source = Fresco.getImagePipeline().fetchDecodedImage(request, context)
            as DataSource<CloseableReference<CloseableBitmap>>
        source.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }

    /** Blocks until the image is decoded; null when it fails or is not a still image. */
    @JvmStatic
    fun loadBitmapSync(context: Context, uri: Uri, widthPx: Int, heightPx: Int): Bitmap? {
        val source = Fresco.getImagePipeline().fetchDecodedImage(request(uri, widthPx, heightPx), context)
        return try {
            val ref = DataSources.waitForFinalResult(source) ?: return null
            try {
                val bitmap = (ref.get() as? CloseableBitmap)?.underlyingBitmap
                bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
            } finally {
                CloseableReference.closeSafely(ref)
            }
        } catch (t: Throwable) {
            Logger2.error(t)
            null
        } finally {
            source.close()
        }
    }
}
