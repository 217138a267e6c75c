/*
 * Hands out Lottie views and plays them in a container, tracking at most capacity of them in
 * activeViews; ReleaseOnEndListener resets and removes each one when its animation ends.
 */
package com.naver.naveraudio.ui.live

import android.widget.FrameLayout
import androidx.core.util.Pools
import com.airbnb.lottie.LottieAnimationView
import java.util.ArrayDeque

internal class LottieViewPool(private val capacity: Int) {
    val restingSpeed: Float = 1.0f
    private val fastSpeed: Float = 1.5f
    private val pool = Pools.SynchronizedPool<LottieAnimationView>(capacity)
    val activeViews = ArrayDeque<LottieAnimationView>(capacity)

    fun obtain(container: FrameLayout, animResId: Int): LottieAnimationView {
        val view = pool.acquire() ?: LottieAnimationView(container.context)
            .apply {
                addAnimatorListener(ReleaseOnEndListener(this, this@LottieViewPool, container))
            }
        return view.apply {
            setAnimation(animResId)
        }
    }

    fun play(container: FrameLayout, animResId: Int) {
        val view = obtain(container, animResId)
        recordActive(container, view)
    }

    private fun recordActive(layout: FrameLayout, view: LottieAnimationView) {
        // When the queue size reaches the capacity, the oldest view is sped up
        if (activeViews.size == capacity) {
            val oldestView = activeViews.pollFirst()
            oldestView.speed = fastSpeed
        }
        activeViews.add(view)

        // Add the view to the layout
        if (layout.indexOfChild(view) != -1) {
            layout.removeView(view)
        }
        layout.addView(view)
        view.playAnimation()
    }
}
