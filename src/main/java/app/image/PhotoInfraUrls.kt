/*
 * Sets the type query parameter of photo infrastructure image URLs, recognised by containing
 * "phinf", to an ImageSizeSpec value and leaves other URLs unchanged. withScaleType returns the
 * new string, and setScaledImage loads it into a SimpleDraweeView. PhotoInfraUrls exposes both,
 * plus the URL check, as static methods.
 */
package app.image

import android.net.Uri
import app.ext.removeQueryParameter
import app.ext.replaceQueryParameter
import app.ext.withQueryParameter
import com.facebook.drawee.view.SimpleDraweeView
import playback.log.Logger2

/**
 * A null URL gives an empty string; a parse failure is logged and the URL is returned as given.
 */
fun ImageSizeSpec.withScaleType(imageUrl: String?): String {
    if (imageUrl == null) {
        return ""
    }

    if (!imageUrl.isPhotoInfraUrl()) {
        return imageUrl
    }

    val uri = runCatching { Uri.parse(imageUrl) }.onFailure { Logger2.e(it) }.getOrNull()
        ?: return imageUrl

    return if (uri.queryParameterNames.contains("type")) {
        uri.replaceQueryParameter("type", queryValue)
    } else {
        uri.withQueryParameter("type", queryValue)
    }.toString()
}

fun String.isPhotoInfraUrl(): Boolean {
    return isNotBlank() && contains("phinf")
}

fun SimpleDraweeView.setScaledImage(url: String?, scaleType: ImageSizeSpec) {
    if (url == null) {
        return
    }

    val uri = Uri.parse(url) ?: return

    // Any existing type parameter is removed first, so only the new value remains.
    val changedUri = if (url.isPhotoInfraUrl()) {
        uri.removeQueryParameter("type")
            .buildUpon()
            .appendQueryParameter("type", scaleType.queryValue)
            .build()
    } else {
        uri
    }

    setImageURI(changedUri.toString())
}

/** The functions above under the name their callers use, for Kotlin and Java alike. */
object PhotoInfraUrls {

    @JvmStatic
    fun withScaleType(spec: ImageSizeSpec, imageUrl: String?): String = spec.withScaleType(imageUrl)

    @JvmStatic
    fun isPhotoInfraUrl(url: String?): Boolean = url != null && url.isPhotoInfraUrl()

    @JvmStatic
    fun setScaledImage(view: SimpleDraweeView, url: String?, scaleType: ImageSizeSpec) =
        view.setScaledImage(url, scaleType)
}
