/*
 * Draws a row of page dots over a RecyclerView and reserves room for them under each item.
 * setCurrentPosition sets how many dots are drawn, and nothing appears until it is called, since
 * the count starts at 0. On each draw every dot is painted in the inactive colour. Then the dot
 * for the first visible item is repainted in the active colour, with item positions past the dot
 * count wrapping round.
 */
package app.ui.indicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import kotlin.math.max

class IndicatorDecoration(
    private val activeColor: Int,
    private val inactiveColor: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Height added under every item: both margins plus one dot.
     */
    private val totalHeight = ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_top_margin) +
            ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_bottom_margin) +
            ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_circle_diameter)
    private val dotDiameter = ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_circle_diameter)
        .toFloat()
    private val dotPadding = ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_item_padding).toFloat()
    private val topMargin = ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_top_margin)
    private val bottomMargin = ResourceUtils.getDimensionPx(R.dimen.ads_banner_indicator_bottom_margin)

    private var currentPosition = 0

    private val paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val interpolator = AccelerateDecelerateInterpolator()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the bottom inset is set, so items get no extra space on the other sides.
        outRect.bottom = totalHeight
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // Width of the dot row, e.g. 3 dots of 10px with 4px padding give 30 + 2 * 4 = 38px. The
        // row is centred, and paddingStart is the first dot's centre, half a diameter in from its
        // left edge.
        val totalLength = (dotDiameter * currentPosition) + max(0, currentPosition - 1) * dotPadding
        val paddingStart = (parent.width - totalLength) / 2F + dotDiameter / 2F
        // Y of the dot centres: the bottom of the list minus a fixed dp lift, the bottom margin
        // and half a diameter.
        val indicatorY = parent.height - DensityUtils.dpToPx(Indicator_Y_Axis_Real_VALUE) - bottomMargin -
            (dotDiameter / 2.0f)
        drawInactiveDots(canvas, paddingStart, indicatorY, currentPosition)
        // The inactive dots are already drawn, so another layout manager or an empty list still
        // shows the row, just without a highlight.
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) return

        val activeChild = layoutManager.findViewByPosition(activePosition)!!

        val left = activeChild.left
        val width = activeChild.width
        val progress = interpolator.getInterpolation((left * -1).toFloat() / width)

        drawActiveDot(canvas, paddingStart, indicatorY, activePosition, progress, currentPosition)
    }

    /**
     * The value is used as the number of dots, not as the selected one. The highlighted dot comes
     * from the scroll state.
     */
    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * Dot centres step by diameter plus padding from xStart. scrollY is the centre Y, not a scroll
     * offset.
     */
    private fun drawInactiveDots(canvas: Canvas, xStart: Float, scrollY: Float, itemCount: Int) {
        paint.color = inactiveColor
        var currentX = xStart
        for (item in 0 until itemCount) {
            canvas.drawCircle(currentX, scrollY, dotDiameter / 2, paint)
            currentX += (dotDiameter + dotPadding)
        }
    }

    private fun drawActiveDot(
        canvas: Canvas,
        xStart: Float,
        scrollY: Float,
        highlightPosition: Int,
        progress: Float,
        itemCount: Int
    ) {
        // With no dots there is nothing to highlight, and returning here also keeps the modulo
        // below from dividing by zero.
        if (itemCount == 0) return

        paint.color = activeColor

        val distanceBetweenDots = dotDiameter + dotPadding
        // Wraps the adapter position onto a dot. For example, position 7 with 3 dots lights dot 1,
        // whose centre is xStart + 1 × (diameter + padding).
        val highlightedPosition = highlightPosition % itemCount

        val cx = xStart + (distanceBetweenDots * highlightedPosition)
        canvas.drawCircle(cx, scrollY, dotDiameter / 2f, paint)
    }
}

/**
 * A lift in dp, converted to pixels on each draw, that raises the dots above the bottom margin.
 */
private const val Indicator_Y_Axis_Real_VALUE = 4
