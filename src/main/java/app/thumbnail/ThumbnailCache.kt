package app.thumbnail

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Keeps a downloaded chapter's thumbnail in the image pipeline's disk cache, so that the
 * downloads list can show it offline.
 */
object ThumbnailCache {

    fun cacheLocally(audiobookId: String, chapterNo: Int, thumbnailUrl: String?) {
        // Nothing to keep without a url, and nothing to keep it in before Fresco is set up.
        if (thumbnailUrl.isNullOrEmpty() || !Fresco.hasBeenInitialized()) {
            return
        }
        Fresco.getImagePipeline()
            .prefetchToDiskCache(ImageRequest.fromUri(thumbnailUrl), "${audiobookId}_$chapterNo")
    }
}
