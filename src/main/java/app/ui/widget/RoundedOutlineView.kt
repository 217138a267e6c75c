package app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R

/**
 * A rounded outline over a segment card: the multitrack editor draws it on the other cards of the
 * selected track.
 */
class RoundedOutlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val cornerRadius = resources.getDimension(R.dimen.selected_unit_item_corner_radius)
    private val strokeWidth = resources.displayMetrics.density * 1.5f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@RoundedOutlineView.strokeWidth
        color = ContextCompat.getColor(context, R.color.fade_effect_stroke)
    }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = strokeWidth / 2
        rect.set(inset, inset, width - inset, height - inset)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
