/*
 * Shows volume as a horizontal slider, drawn as a rounded line with a cursor drawable, and turns
 * touches into volume values on a 0 to 100 scale that go to a listener. volumeScale, the pixels
 * per volume step, is set from the measured size. Touch x is divided by it to get a volume, and
 * currentVolume is multiplied by it to get the drawn position. Drags update and redraw the local
 * value, while down and up only report. setCurrentVolume lets the owner push the actual volume
 * back, and a disabled state stops touch handling.
 */
package com.naver.naveraudio.ui.player.audio.content.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.naver.naveraudio.R
import kotlin.math.min
import app.util2.EventTracker
import util.dpFloat

open class AudioPlayerVolumeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var volumeControlListener: VolumeControlListener? = null

    private var width = 0

    var progressBarHeight: Float = 0.0f

    private var height = 0

    private var cursorDrawable: Drawable? = null

    private var enabled = true

    private var volumeScale: Float = 1.0f

    /**
     * Fixed top of the scale; with a 300 px bar, volumeScale is 3.0.
     */
    private val maxVolume = 100L

    private var currentVolume: Long = 1L

    /**
     * Both lines use a round cap of this width, so the line ends are inset by half of it in
     * onDraw.
     */
    private val strokeWidth = 3.dpFloat

    private val progressPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.aWhite)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@AudioPlayerVolumeProgressBar.strokeWidth
    }

    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = ContextCompat.getColor(context, R.color.control_progress_volume_bar_bg)
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@AudioPlayerVolumeProgressBar.strokeWidth
    }

    init {
        loadCursorDrawable(context)
    }

    /**
     * Spreads touches away from the center by up to 100 px and then clamps to 0 through srcWidth,
     * so the ends are easy to reach; with a width of 300 and a center of 150, x = 225 becomes 275
     * and x = 75 becomes 25.
     */
    private fun calculateTouchX(ev: MotionEvent, srcWidth: Int): Float {
        var x = ev.x
        if (x > srcWidth / 2) {
            x += (x - srcWidth / 2) / (srcWidth / 2) * 100
        } else if (x < srcWidth / 2) {
            x -= (srcWidth / 2 - x) / (srcWidth / 2) * 100
        }
        if (x < 0) {
            x = 0f
        } else if (x > srcWidth.toDouble()) {
            x = srcWidth.toFloat()
        }
        return x
    }

    private fun loadCursorDrawable(context: Context) {
        cursorDrawable =
            AppCompatResources.getDrawable(context, R.drawable.shape_vol_control_cursor)
    }

    private fun updateSize(height: Int, width: Int) {
        this.width = height
        this.height = width
        // The first argument is what onMeasure passes as the measured width, so 300 px gives a
        // scale of 3.0 per step.
        volumeScale = height.toFloat() / maxVolume
    }

    fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true here is what makes the platform send the MOVE and UP events that
            // follow; currentVolume is left alone until a move or setCurrentVolume.
            MotionEvent.ACTION_DOWN -> {
                val touchX = calculateTouchX(event, getWidth())
                volumeControlListener?.setVolume((touchX / volumeScale).toInt())
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val touchX = calculateTouchX(event, getWidth())
                // With a scale of 3.0, a mapped x of 150 gives volume 50; the value is set locally
                // so the cursor follows the finger without waiting for the owner.
                currentVolume = (touchX / volumeScale).toInt().toLong()
                invalidate()
                volumeControlListener?.setVolume((touchX / volumeScale).toInt())
                return true
            }
            MotionEvent.ACTION_UP -> {
                val touchX = calculateTouchX(event, getWidth())
                volumeControlListener?.let {
                    it.setVolume((touchX / volumeScale).toInt())
                    // The analytics event is sent only when a listener is set.
                    EventTracker.trackEventChecked("player_v3", "controller", "volume_control")
                }
            }
            else -> {
            }
        }
        // UP and all other actions fall through to false.
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cursor = cursorDrawable ?: return
        val drawPos: Int = (currentVolume * volumeScale).toInt()
        val y: Int = getHeight() / 2
        // The background runs from half a stroke in to maxVolume times scale, which is the full
        // width, minus half a stroke, so the round caps stay inside the view.
        canvas.drawLine(strokeWidth / 2, y.toFloat(), maxVolume * volumeScale - strokeWidth / 2, y.toFloat(), backgroundPaint)
        canvas.drawLine(strokeWidth / 2, y.toFloat(), drawPos.toFloat(), y.toFloat(), progressPaint)
        val top: Int = (height - cursor.intrinsicHeight) / 2
        var left: Int = drawPos
        // Near the right edge the cursor flips to the left of the position so it is not clipped.
        if (left + cursor.intrinsicWidth > getWidth()) {
            left -= cursor.intrinsicWidth
        }
        cursor.setBounds(left, top, left + cursor.intrinsicWidth, top + cursor.intrinsicHeight)
        cursor.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //실제차지하려고 하는 영역
        val defaultSize = 0
        val widthModeSpec = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // widthMeasureSpec의 측정 모드와 사이즈는?
        when (widthModeSpec) {
            //정해진 크기만큼 정확히 주어진 상태
            MeasureSpec.EXACTLY -> {
            }
            //정해진 범위만큼 주어진 상태. (wrap_content 일 때도 걸림)
            MeasureSpec.AT_MOST -> {
                widthSize = min(defaultSize, widthSize)
            }
            //아무런 제약 없음.
            MeasureSpec.UNSPECIFIED -> {
                widthSize = defaultSize
            }
        }

        // heightMeasureSpec의 측정 모드와 사이즈는?
        when (heightModeSpec) {
            // 모든 부분이 가득 찬 상태. 딱 맞아 떨어지게 차지하는 것
            MeasureSpec.EXACTLY -> {
            }
            //정해진 범위만큼 주어진 상태. (wrap_content 일 때도 걸림)
            MeasureSpec.AT_MOST -> {
                heightSize = min(defaultSize, heightSize)
            }
            //아무런 제약 없음.
            MeasureSpec.UNSPECIFIED -> {
                heightSize = defaultSize
            }
        }

        val size: IntArray = intArrayOf(widthSize, heightSize)
        //결과적으로 실제로 가질 영역 사이즈
        setMeasuredDimension(size[0], size[1])

        updateSize(size[0], size[1])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Uses the flag stored by setEnabled; when it is false, touches are not consumed.
        if (!enabled) return false
        return handleTouch(event)
    }

    interface VolumeControlListener {
        fun setVolume(currentVolume: Int)
    }

    fun setVolumeControlListener(volumeControlListener: VolumeControlListener) {
        this.volumeControlListener = volumeControlListener
    }

    fun setCurrentVolume(volume: Int) {
        currentVolume = volume.toLong()
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        super.setEnabled(enabled)
    }
}
