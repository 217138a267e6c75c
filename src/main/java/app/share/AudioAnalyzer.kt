package app.share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View

/**
 * Shares what a view shows (the player's cover and title) as an image, through the system's
 * share sheet.
 */
object AudioAnalyzer {

    fun share(activity: Activity, view: View) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val saved = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, "share", null) ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(saved))
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
