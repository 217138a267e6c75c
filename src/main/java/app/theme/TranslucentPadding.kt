package app.theme

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding

/**
 * Under a translucent navigation bar, keeps this view's content above it: with [enabled], the
 * view's bottom padding grows by the bar's inset each time insets are applied.
 */
fun View.applyTranslucentPadding(enabled: Boolean) {
    if (!enabled) return
    val initialBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.updatePadding(bottom = initialBottom + insets.systemWindowInsetBottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}
