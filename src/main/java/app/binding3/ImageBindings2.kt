/*
 * Data-binding adapters that set an ImageView's image and visibility. setPlaybackImage hides the
 * view while a forced visibility or a loading playback state applies, and otherwise shows it with
 * the given drawable. The two srcCompat adapters take either a drawable resource id or a ready
 * Drawable.
 */
package app.binding3

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import app.playback4.isLoading
import com.naver.playback.PlaybackState
import playback.log.Logger2

object ImageBindings2 {

    /**
     * Returns true for both INVISIBLE and GONE, and false for null, which means no visibility is
     * forced.
     */
    private fun isGoneOrInvisible(forceVisibility: Int?) = (forceVisibility != null && forceVisibility == View.INVISIBLE)
            || (forceVisibility != null && forceVisibility == View.GONE)

    @BindingAdapter(value = ["bindPlaybackState", "bindDrawable", "bindingForceVisibility"], requireAll = false)
    @JvmStatic
    fun setPlaybackImage(view: ImageView, state: PlaybackState?, drawable: Drawable?, forceVisibility: Int?) {
        // A forced GONE still ends up as INVISIBLE, so the view keeps its layout space; a null
        // state never counts as loading.
        if (isGoneOrInvisible(forceVisibility) || state?.isLoading() == true) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            // With a null drawable the view is made visible but keeps its previous image, because
            // the return skips the setter.
            view.setImageDrawable(drawable ?: return)
        }
    }

    @BindingAdapter("srcCompat")
    @JvmStatic
    fun setSrcCompatResource(view: ImageView, @DrawableRes res: Int) {
        try {
            // An id of 0 clears the image; any failure while loading the resource is logged and
            // leaves the current image in place.
            view.setImageDrawable(if (res != 0) AppCompatResources.getDrawable(view.context, res) else null)
        } catch (e: Exception) {
            Logger2.logCaught(e)
        }
    }

    @BindingAdapter("srcCompat")
    @JvmStatic
    fun setSrcCompat(view: ImageView, res: Drawable) {
        view.setImageDrawable(res)
    }
}
