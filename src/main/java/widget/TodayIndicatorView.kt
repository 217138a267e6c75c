/*
 * Draws a single indicator drawable over a LinearLayout of tabs, centred horizontally on a chosen
 * child. The drawable is drawn only after setDrawablePosition has been called. That method records
 * the index, computes the child's centre and requests a redraw. onDraw then places the drawable at
 * a fixed offset below the top.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.util2.DensityUtils
import com.naver.naveraudio.R

class TodayIndicatorView(context: Context) : LinearLayout(context) {

    /**
     * Index of the child last marked; it stays 0 until setDrawablePosition is called.
     */
    var topDrawablePosition: Int = 0
        private set

    /**
     * Horizontal centre of the marked child, in this view's coordinates.
     */
    private var drawableCenterX: Int = 0
    private val drawableHalfWidth: Int
    /**
     * Guards onDraw so nothing is drawn before a position exists.
     */
    private var positionSet = false
    private var drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_weekly_tab_today)

    init {
        // LinearLayout skips onDraw by default; this enables it so the indicator can be painted.
        setWillNotDraw(false)

        // Half the intrinsic width, or 0 when the drawable is missing. For example, a 24px
        // drawable gives 12.
        drawableHalfWidth = (drawable?.intrinsicWidth ?: 0) / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!positionSet) {
            return
        }

        // The indicator always sits 9.5dp below the top.
        val top = DensityUtils.dpToPixel(9.5f)
        // With a centre of 100 and a half width of 12, the bounds run from x=88 to x=112.
        drawable?.setBounds(drawableCenterX - drawableHalfWidth, top, drawableCenterX + drawableHalfWidth, top + (drawable?.intrinsicHeight ?: 0))
        drawable?.draw(canvas)
    }

    fun setDrawablePosition(position: Int) {
        this.topDrawablePosition = position
        // The index must be a valid child, or getChildAt returns null and this throws. The child's
        // left and width are only meaningful after layout.
        this.drawableCenterX = getChildAt(position).left + getChildAt(position).width / 2
        this.positionSet = true

        // Triggers onDraw so the indicator moves to the new child.
        invalidate()
    }
}
