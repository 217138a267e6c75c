/*
 * Shows a message in an inflated layout for a fixed time and then fades it out. show() first calls
 * cancel() to reset any earlier display, sets the text and full opacity, and then starts a
 * main-thread coroutine that waits and runs an alpha animation to zero. When that animation ends,
 * cancel() hides the view. hideToastJob and hideAnimation are shared so that cancel() and
 * onDetachedFromWindow() can stop a pending wait or fade.
 */
package com.navercorp.nid.toast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.nid.log.NidLog
import databinding.ToastBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * NidCustomToast : toast 메시지를 구현한다.
 */
@Keep
class NidCustomToast : ConstraintLayout {
    /**
     * The message stays fully opaque for 5000 ms, then fades over 3000 ms, so it is gone about 8 s
     * after show().
     */
    private val showDuration = 5000L
    private val hideAnimateDuration = 3000L

    private var hideToastJob: Job? = null
    private var hideAnimation: ViewPropertyAnimator? = null

    private var _binding: ToastBinding? = null
    /**
     * Both constructors set _binding, so this does not throw after construction.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = ToastBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        _binding = ToastBinding.inflate(LayoutInflater.from(context), this)
    }

    fun cancel() {
        this.visibility = GONE
        hideToastJob?.cancel()
        binding.root.setOnClickListener(null)
        hideAnimation?.cancel()
    }

    override fun onDetachedFromWindow() {
        NidLog.d(TAG, "called onDetachedFromWindow()")
        super.onDetachedFromWindow()
        hideToastJob?.cancel()
        hideAnimation?.cancel()
    }

    fun show(message: CharSequence, listener: View.OnClickListener? = null) {
        // Resetting first stops an older timer and fade, so they cannot hide or fade the new
        // message.
        cancel()
        binding.messageText.text = message
        this.visibility = VISIBLE
        setAlpha(1.0f)
        binding.messageText.visibility = VISIBLE
        listener?.let { binding.root.setOnClickListener(it) }
        CoroutineScope(Dispatchers.Main).launch {
            hideToastJob = launch {
                delay(showDuration)
                hideAnimation = this@NidCustomToast.animate()
                    .alpha(0f)
                    .setDuration(hideAnimateDuration)
                    .setInterpolator(LinearInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The reference is cleared before cancel(), so cancel() has no
                            // finished animation left to cancel.
                            hideAnimation?.setListener(null)
                            hideAnimation = null
                            cancel()
                        }
                    })
                hideAnimation?.start()
            }
            hideToastJob?.join()
        }
    }

    companion object {
        const val TAG = "NidCustomToast"
    }
}
