package app.thumbnail

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Keeps a downloaded chapter's or clip's thumbnail in the image pipeline's disk cache, so that
 * the downloads list can show it offline.
 */
object ThumbnailCache {

    @JvmStatic
    fun cacheLocally(audiobookId: String, chapterNo: Int, thumbnailUrl: String?) =
        prefetch(thumbnailUrl, "${audiobookId}_$chapterNo")

    /** The same for a downloaded clip. */
    @JvmStatic
    fun save(channelNo: Int, episodeNo: Int, thumbnailUrl: String?) =
        prefetch(thumbnailUrl, "CH_${channelNo}_EP_$episodeNo")

    private fun prefetch(thumbnailUrl: String?, key: String) {
        // Nothing to keep without a url, and nothing to keep it in before Fresco is set up.
        if (thumbnailUrl.isNullOrEmpty() || !Fresco.hasBeenInitialized()) {
            return
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(thumbnailUrl), key)
    }
}
