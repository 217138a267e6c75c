/*
 * Smooth scroller that stops with the target item aligned to the list's top edge.
 */
package dalvarix

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class SnapScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
