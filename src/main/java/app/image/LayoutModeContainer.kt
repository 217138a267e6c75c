/*
 * Shows one layout per mode name inside a container that is inflated lazily from a ViewStub.
 * showMode inflates the container on first use and adds the mode's layout, while clearContainer
 * empties it. currentLayoutId tracks the layout on screen, so asking again for the same mode only
 * makes the container visible.
 */
package app.image

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.tab.PageRenderer
import com.naver.naveraudio.R

class LayoutModeContainer(
    private val viewStub: ViewStub?,
    private val layoutModeMap: Map<String, Int>,
    private val layoutRes: Int = R.layout.top_stack_stub_view_container,
    private val dataBinding: PageRenderer? = null
) {
    private var container: ViewGroup? = null
    private var currentLayoutId: Int? = null

    fun clearContainer() {
        container?.removeAllViews()
        currentLayoutId = null
    }

    fun showMode(mode: String) {
        val layoutId = layoutModeMap[mode] ?: return
        var container = container
        // Because && binds tighter than ||, views are removed when a container exists with nothing
        // shown, or when the requested layout differs from the current one.
        if (container != null && currentLayoutId == null || currentLayoutId != layoutId) {
            container?.removeAllViews()
        }

        if (container == null) {
            viewStub?.layoutResource = layoutRes
            container = viewStub?.inflate() as ViewGroup?
        }

        this.container = container
        if (container == null) {
            return
        }

        if (this.currentLayoutId == layoutId) {
            container.visibility = View.VISIBLE
            return
        }

        val inflated = View.inflate(container.context, layoutId, container) as ViewGroup
        this.currentLayoutId = layoutId
        dataBinding?.render(container, mode to layoutId)
    }
}
