/*
 * A header that fills its parent's width, takes its content's height, hands back-button clicks to
 * a callback set through onClickBackButton, and consumes all touches. It shows a title set through
 * setTitle.
 */
package com.naver.naveraudio.legacy.screen.main.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.MyChannelHeaderBinding
import app.util2.DensityUtils

class CollapsingHeaderMyChannelView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var binding: MyChannelHeaderBinding
    var offset = DensityUtils.dpToPx(40)

    init {
        initBinding()
    }

    fun initBinding() {
        binding = MyChannelHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.backButton.setOnClickListener {
            // The listener is read when the click happens, so a callback set after construction
            // still takes effect; while it is null the click does nothing.
            backButtonListener?.invoke(it)
        }
    }

    // Consumes all touches so they don't reach the views underneath the header
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun setTitle(title: String?) {
        binding.titleView.text = title
    }

    private var backButtonListener: ((View) -> Unit)? = null
    /**
     * Exposes the private listener so that callers can replace it or clear it with null at any
     * time.
     */
    var onClickBackButton: ((View) -> Unit)?
        get() = backButtonListener
        set(value) {
            backButtonListener = value
        }
}
