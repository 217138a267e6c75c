/*
 * Draws three stacked, semi-transparent filled sine waves that scroll across the view without
 * stopping. Each WaveLayer owns a Paint, a wave count and an endless ValueAnimator whose updates
 * call invalidate. On every frame, onDraw rebuilds one shared Path per layer from that animator's
 * current phase and fills it. The layers are created once, in onLayout, and their animators start
 * there and on later attachments; detaching cancels them.
 */
package com.naver.naveraudio.recorder.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.sin

class MultiWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Vertical shift in pixels applied after each layer in onDraw. The shifts add up, so the
         * third layer sits 20px below the first.
         */
        private const val V_OFFSET = 10.0F
    }

    inner class WaveLayer(
        val paint: Paint,
        val waveCount: Float,
        private val waveDuration: Long
    ) {
        /**
         * The phase runs from 360π down to 0 in each cycle. In buildWavePath that is a shift of
         * 360π·waveCount/360 = waveCount·π radians. For the counts 2 and 4 used in onLayout, this
         * moves the wave a whole number of periods, so the RESTART jump cannot be seen.
         */
        val animator: ValueAnimator = ValueAnimator.ofFloat(360F * Math.PI.toFloat(), 0F).apply {
            duration = waveDuration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidate()
            }
        }
    }

    private val waves = arrayListOf<WaveLayer>()
    private val wavePath = Path()

    /**
     * Lazy so that the gradient is built on first use in onLayout, when width and height are
     * already set.
     */
    private val layer1: Paint by lazy {
        Paint().apply {
            shader = LinearGradient(
                0f,
                height / 2f,
                width.toFloat(),
                height.toFloat(),
                Color.parseColor("#9402fe"),
                Color.parseColor("#1f83c3"),
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            alpha = 175
        }
    }

    private val layer2: Paint by lazy {
        Paint().apply {
            shader = LinearGradient(
                0f,
                height / 2f,
                width.toFloat(),
                height.toFloat(),
                Color.parseColor("#2575fc"),
                Color.parseColor("#6a11cb"),
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            alpha = 127
        }
    }

    private val layer3: Paint by lazy {
        Paint().apply {
            shader = LinearGradient(
                0f,
                height / 2f,
                width.toFloat(),
                height.toFloat(),
                Color.parseColor("#9402fe"),
                Color.parseColor("#1f83c3"),
                Shader.TileMode.CLAMP
            )
            isAntiAlias = true
            alpha = 127
        }
    }

    private var waveAmplitude = 25F
    /**
     * Multiplies waveAmplitude. Setting it does not call invalidate; the running animators pick up
     * the new value on the next frame.
     */
    var waveScale = 1F

    private fun addWave(paint: Paint, waveCount: Float, waveDuration: Long) {
        WaveLayer(paint, waveCount, waveDuration).let { waves.add(it) }
    }

    /**
     * Resets and returns the single shared wavePath, so each result must be drawn before the next
     * call, as onDraw does. For each x from 0 to width, y is height/2 plus at most 25·waveScale
     * px. For example, at the horizontal centre the envelope is 1, so y swings the full amplitude.
     */
    private fun buildWavePath(waveCount: Float, animator: ValueAnimator): Path {
        wavePath.reset()
        for (i: Int in 0..width) {
            // The half-sine envelope keeps the wave flat at both edges of the view
            wavePath.lineTo(
                i.toFloat(),
                sin(((animator.animatedValue as Float + i) * waveCount / 360).toDouble()).toFloat() *
                        waveAmplitude * waveScale *
                        sin(i.toFloat() / width * Math.PI).toFloat() +
                        height / 2
            )
        }
        // These two points take the outline down to the bottom corners, so the fill covers
        // everything below the wave.
        wavePath.lineTo(width.toFloat(), height.toFloat())
        wavePath.lineTo(0f, height.toFloat())
        return wavePath
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        waves.forEach { it.animator.start() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        waves.forEach { it.animator.cancel() }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        waves.forEach {
            canvas.drawPath(
                buildWavePath(it.waveCount, it.animator),
                it.paint
            )
            canvas.translate(0F, V_OFFSET)
        }
        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (waves.isEmpty()) {
            addWave(layer3, 2f, 5000)
            addWave(layer2, 4f, 5000)
            addWave(layer1, 4f, 10000)
            waves.forEach { it.animator.start() }
        }
    }
}
