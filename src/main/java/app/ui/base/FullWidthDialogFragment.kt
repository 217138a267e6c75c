/*
 * Makes a dialog span the full screen width at content height, pinned to the bottom with a dimmed
 * background and a window animation that the subclass chooses.
 */
package app.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.CallSuper

abstract class FullWidthDialogFragment<V : ModelPresenter<*>?> : BaseDialogFragment<V>() {
    override fun applyWindowLayout(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Starting from a copy of the current attributes keeps the settings that are not
        // overridden below.
        val layoutParams = WindowManager.LayoutParams()
        // If the dialog or its window does not exist yet, the view is returned without any
        // changes.
        dialog?.window?.let { window: Window ->
            layoutParams.copyFrom(window.attributes)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.windowAnimations = animationStyle
            layoutParams.gravity = Gravity.BOTTOM
            // OR adds the dim flag and keeps the flags already set; 0.6 sets how dark the
            // background becomes.
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.6f
            window.attributes = layoutParams
        }
        return view
    }

    /**
     * A window-animation style resource, supplied by each subclass.
     */
    protected abstract val animationStyle: Int
    companion object
}
