/*
 * Hosts the live-screen like animations: each play method hands this layout to its own
 * LikeAnimScheduler as the target, and detaching from the window disposes that scheduler's
 * subscription.
 */
package com.naver.naveraudio.ui.live

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LikeAnimContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val controller: LikeAnimScheduler = LikeAnimScheduler()

    fun playLongPress() {
        controller.playLongPressOn(this)
    }

    fun playBurst(count: Int) {
        controller.burst(this, count)
    }

    fun playLike() {
        controller.emit(this)
    }

    fun playSpecial() {
        controller.playSpecialOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Later playLike calls then animate nothing.
        controller.dispose()
    }
}
