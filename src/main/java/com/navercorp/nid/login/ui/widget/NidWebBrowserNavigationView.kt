/*
 * Provides a four-button browser toolbar (back, forward, refresh, home) that forwards each tap to
 * a single Callback set by the host. Taps before setCallback do nothing, because each handler
 * reaches the callback through a safe call.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.LiveDataHolder

class NidWebBrowserNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Null until setCallback. Only one listener is held, and a later call replaces the earlier
     * one.
     */
    private var callback: Callback? = null

    init {
        val binding = LiveDataHolder.inflate(LayoutInflater.from(context), this, true)

        with(binding) {
            backButton.setOnClickListener {
                onBackClicked()
            }
            // Rotated 180 degrees, so its icon points opposite to how it is drawn in the layout.
            forwardButton.rotation = 180f
            forwardButton.setOnClickListener {
                onForwardClicked()
            }
            refreshButton.setOnClickListener {
                onRefreshClicked()
            }
            homeButton.setOnClickListener {
                onHomeClicked()
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun onBackClicked() {
        callback?.onBack()
    }

    private fun onForwardClicked() {
        callback?.onForward()
    }

    private fun onRefreshClicked() {
        callback?.onRefresh()
    }

    private fun onHomeClicked() {
        callback?.onHome()
    }

    /**
     * Implemented by the host. Each method matches one button and is called from that button's
     * click listener on the UI thread.
     */
    interface Callback {
        fun onForward()

        fun onHome()

        fun onBack()

        fun onRefresh()
    }
}
