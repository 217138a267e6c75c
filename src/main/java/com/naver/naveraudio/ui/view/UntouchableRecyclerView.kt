/*
 * A RecyclerView that only displays items. Touches that reach the list itself go unhandled, and it
 * takes no focus or nested scrolling.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 클릭을 무시하는 리사이클러뷰
 */
class UntouchableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Returning false reports each touch as unconsumed, so it passes back to the parent.
     */
    override fun onTouchEvent(e: MotionEvent?) = false

    init {
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        isNestedScrollingEnabled = false
    }
}
