package app.util2

import android.graphics.Bitmap

/**
 * Copies an image-pipeline bitmap for a notification's remote views, which keep the bitmap after
 * the pipeline's reference to it is closed.
 */
object BitmapConverter {
    @JvmStatic
    fun convert(bitmap: Bitmap): Bitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
}
