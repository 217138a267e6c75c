/*
 * Clips this ConstraintLayout, its background and its children to a rounded rectangle. The corner
 * radius comes from the radius styleable attribute at construction or from the radius property
 * later. Both the radius setter and onSizeChanged rebuild one shared Path from the current size,
 * and draw and dispatchDraw clip to that Path. Width and height are 0 before layout, so a radius
 * set during construction only gets real bounds once onSizeChanged runs.
 */
package com.naver.naveraudio.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R

open class RoundConstraintLayout : ConstraintLayout {
    /**
     * Clip outline shared by draw and dispatchDraw; it is rebuilt whenever the radius or the size
     * changes.
     */
    private val path = Path()

    private val rect = RectF()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        val array = context?.theme?.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout, 0, 0)
        // Index 0 is the first attribute of R.styleable.RoundConstraintLayout. With no value or
        // no theme, radius is 0 and the corners stay square.
        radius = array?.getDimensionPixelSize(R.styleable.RoundConstraintLayout_radius, 0) ?: 0
        array?.recycle()
    }

    var radius: Int = 0
        set(value) {
            // The field is set first because the lines below read radius back and must see the new
            // value. Example: radius 16 on a 200x100 view gives a 200x100 path with 16 px corners.
            field = value
            path.reset()
            rect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
            path.addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
            path.close()
        }

    override fun dispatchDraw(canvas: Canvas) {
        // save and restoreToCount keep the clip from leaking into whatever the canvas draws after
        // this view.
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        rect.set(0.0f, 0.0f, w.toFloat(), h.toFloat())
        path.addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        path.close()
    }
}
