package app.ext

import android.app.Activity
import android.graphics.Rect
import androidx.fragment.app.Fragment

/**
 * The visible display frame of this activity's window.
 */
fun Activity.displayArea(): Rect = Rect().also { window.decorView.getWindowVisibleDisplayFrame(it) }

/**
 * The top offset of the host activity's visible display frame, or 0 when the fragment has no activity.
 */
fun Fragment.systemAreaHeight() = activity?.displayArea()?.top ?: 0
