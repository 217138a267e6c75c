/*
 * A two-part action bar with a create-clip area and a live-start area that can be hidden. Child
 * views are looked up lazily once init has inflated the layout, and clicks on each area go to
 * replaceable listeners. Assigning liveStartVisible changes the live views' visibility and rewires
 * the clip button's end constraints, so the clip area either fills the row or stops at the
 * divider.
 */
package com.naver.naveraudio.ui.ends.channel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.naver.naveraudio.R

class CpUserButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups resolve on first access, which happens in init only after the layout is
     * inflated; an earlier read would fail on the non-null type.
     */
    private val root: ConstraintLayout by lazy { findViewById(R.id.cl_live_start) }
    private val divider: View by lazy { findViewById(R.id.divider) }
    private val liveDot: ImageView by lazy { findViewById(R.id.iv_live_start) }
    private val liveText: TextView by lazy { findViewById(R.id.tv_live_start) }

    private val createClipArea: View by lazy { findViewById(R.id.area_new_clip) }
    private val liveStartArea: View by lazy { findViewById(R.id.area_start_live) }

    /**
     * The initial false does not run the setter, so the XML decides the first look until a value
     * is assigned; each assignment reapplies the layout even when the value is unchanged.
     */
    var liveStartVisible: Boolean = false
        set(value) {
            field = value
            if (value) applyLiveStartLayout() else applyCreateOnlyLayout()
        }

    var onLiveStartClick: OnClickListener? = null
    var onCreateClipClick: OnClickListener? = null

    init {
        View.inflate(context, R.layout.layout_channel_end_live_start, this)

        // Listeners are read at click time, so they can be set or replaced after construction;
        // while one is null its clicks do nothing.
        createClipArea.setOnClickListener { dispatchCreateClipClick(it) }
        liveStartArea.setOnClickListener { dispatchLiveStartClick(it) }
    }

    private fun dispatchCreateClipClick(it: View) {
        onCreateClipClick?.onClick(it)
    }

    private fun dispatchLiveStartClick(it: View) {
        onLiveStartClick?.onClick(it)
    }

    private fun applyCreateOnlyLayout() {
        divider.visibility = View.GONE
        liveDot.visibility = View.GONE
        liveText.visibility = View.GONE
        liveStartArea.visibility = View.GONE
        // Without the live start area, the clip button stretches to the parent's end.
        val updated = ConstraintSet().apply {
            // Cloning copies the current constraints, so only the two END connections below
            // change.
            clone(root)
            connect(R.id.tv_publish_new_clip, ConstraintSet.END, root.id, ConstraintSet.END)
            connect(R.id.area_new_clip, ConstraintSet.END, root.id, ConstraintSet.END)
        }
        root.setConstraintSet(updated)
    }

    private fun applyLiveStartLayout() {
        divider.visibility = View.VISIBLE
        liveDot.visibility = View.VISIBLE
        liveText.visibility = View.VISIBLE
        liveStartArea.visibility = View.VISIBLE
        // The clip button ends at the divider that separates it from the live start area.
        val updated = ConstraintSet().apply {
            clone(root)
            connect(R.id.tv_publish_new_clip, ConstraintSet.END, R.id.divider, ConstraintSet.START)
            connect(R.id.area_new_clip, ConstraintSet.END, R.id.divider, ConstraintSet.END)
        }
        root.setConstraintSet(updated)
    }
}
