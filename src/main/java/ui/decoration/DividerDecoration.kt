/*
 * Draws a divider drawable after each RecyclerView item: below it in VERTICAL mode and at its
 * right edge in HORIZONTAL mode. getItemOffsets reserves the drawable's intrinsic height or width
 * at that edge, and onDraw paints the drawable into exactly that space. Both therefore rely on
 * skipsDivider to agree on which items get no divider. The optional side padding shortens each
 * divider at both ends, and a missing drawable turns the decoration off.
 */
package ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * RecyclerView 에 분리선을 추가하는 ItemDecoration.
 *
 * ItemDecoration 은 각각의 ItemView 에 대해 일정한 Offset 을 주고,
 * 그 Offset 안에 쉽게 분리선을 그릴 수 있다.
 */
class DividerDecoration(
        context: Context,
        orientation: Int,
        @DrawableRes dividerDrawableResId: Int,
        @DimenRes paddingSideResId: Int = 0,
        private val includeLastDivider: Boolean = false, // 마지막 아래에도 분리선을 표시할 것인가?
) : RecyclerView.ItemDecoration() {

    /**
     * Scratch rectangle that receives each child's decorated bounds; it is reused for every child
     * on every draw.
     */
    private val bounds = Rect()

    private var divider: Drawable? = null
    private var paddingSide: Int = 0
    private var orientation: Int = 0

    /**
     * setOrientation runs first, so an invalid orientation throws before the drawable is loaded;
     * paddingSide stays 0 when no dimension resource is given.
     */
    init {
        setOrientation(orientation)
        divider = ContextCompat.getDrawable(context, dividerDrawableResId)
        if (paddingSideResId != 0) {
            paddingSide = context.resources.getDimensionPixelSize(paddingSideResId)
        }
    }

    /**
     * Each divider is a vertical strip whose right side is the child's decorated right edge, so it
     * fills the width that getItemOffsets reserved.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider ?: return
        val layoutManager = parent.layoutManager ?: return

        canvas.save()

        val top: Int
        val bottom: Int
        // With clipToPadding, dividers are inset by the parent's padding and clipped to the padded
        // area; for example, height 500, top and bottom padding 16 and paddingSide 8 give top 24
        // and bottom 476. Otherwise they span the full height minus paddingSide.
        if (parent.clipToPadding) {
            top = parent.paddingTop + paddingSide
            bottom = parent.height - parent.paddingBottom - paddingSide
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = paddingSide
            bottom = parent.height - paddingSide
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            if (skipsDivider(parent, child, state)) {
                continue
            }
            layoutManager.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationX keeps the divider attached to a child that is being moved by an
            // animation.
            val right = bounds.right + Math.round(child.translationX)
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * Mirror of drawHorizontal: each divider is a horizontal strip ending at the child's decorated
     * bottom, shifted by translationY; a bottom of 300 and an intrinsic height of 2 give a divider
     * from 298 to 300.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider ?: return

        canvas.save()

        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft + paddingSide
            right = parent.width - parent.paddingRight - paddingSide
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = paddingSide
            right = parent.width - paddingSide
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (skipsDivider(parent, child, state)) {
                continue
            }
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * Accepts only HORIZONTAL or VERTICAL; require throws IllegalArgumentException for any other
     * value.
     */
    private fun setOrientation(orientation: Int) {
        require(!(orientation != HORIZONTAL && orientation != VERTICAL)) {
            "Invalid orientation. It should be either HORIZONTAL or VERTICAL"
        }
        this.orientation = orientation
    }

    /**
     * Without includeLastDivider, the adapter's last item has no divider: getItemOffsets reserves it
     * no space and neither draw pass draws one there.
     */
    private fun skipsDivider(parent: RecyclerView, view: View, state: RecyclerView.State) =
        !includeLastDivider && parent.getChildAdapterPosition(view) == state.itemCount - 1

    /**
     * Only the trailing edge gets space: the bottom in VERTICAL mode and the right in HORIZONTAL
     * mode. Skipped items leave outRect as it was passed in.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        divider?.let { divider ->
            if (skipsDivider(parent, view, state)) {
                // Do nothing..
            } else if (orientation == VERTICAL) {
                outRect.set(0, 0, 0, divider.intrinsicHeight)
            } else {
                outRect.set(0, 0, divider.intrinsicWidth, 0)
            }
        } ?: run {
            outRect.set(0, 0, 0, 0)
        }
    }

    /**
     * ItemDecoration.onDraw runs before the children are drawn, so dividers sit beneath the item
     * views.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }

        // No other orientation can reach this point, because setOrientation rejects it in the
        // constructor.
        when(orientation) {
            VERTICAL -> drawVertical(canvas, parent, state)
            HORIZONTAL -> drawHorizontal(canvas, parent, state)
        }
    }

    /**
     * The orientation values accepted by the constructor; 0 and 1 match the numeric values of
     * RecyclerView's own HORIZONTAL and VERTICAL.
     */
    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }
}
