/*
 * Two-way binding for live_countdownState: the setter writes the bound value into the button's
 * state, the getter reads it back, and the AttrChanged adapter registers a state change listener
 * that signals data binding to read the value again.
 */
package com.naver.naveraudio.ui.live.broadcast

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

// Two-way data binding adapters for LiveCountdownButton.state.
@InverseBindingAdapter(attribute = "live_countdownState")
fun LiveCountdownButton.getLiveCountdownState(): LiveCountdownButton.State {
    return this.state
}

@BindingAdapter("live_countdownState")
fun LiveCountdownButton.setLiveCountdownState(newState: LiveCountdownButton.State?) {
    // Null is ignored and an equal state is not reassigned, so a value read back through the
    // getter does not set the state a second time.
    if (newState != null && newState != this.state) {
        this.state = newState
    }
}

@BindingAdapter("live_countdownStateAttrChanged")
fun LiveCountdownButton.setLiveCountdownStateListener(listener: InverseBindingListener?) {
    if (listener != null) {
        stateChangeListeners.add(object : LiveCountdownButton.StateChangeListener {
            override fun onStateChanged(old: LiveCountdownButton.State, new: LiveCountdownButton.State) {
                listener.onChange()
            }
        })
    }
}
