/*
 * A button that steps through INIT, COUNTDOWN, MIC_ON and MIC_OFF, showing a different background
 * for each state. Entering COUNTDOWN shows a run of numbers and then switches to MIC_ON. Layout
 * attributes set the timing, the count bounds and the four drawables. Every assignment to state
 * goes through StateObservable, which stops a running countdown, clears the text, swaps the
 * background, starts a new countdown when needed and then notifies listeners.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LiveCountdownButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class State { INIT, COUNTDOWN, MIC_ON, MIC_OFF }

    interface StateChangeListener {
        fun onStateChanged(oldState: State, newState: State)
    }

    companion object

    /**
     * Milliseconds each countdown number stays on screen. These defaults apply unless
     * readAttributes overrides them.
     */
    private var delayMillis = 1000
    private var countdownStart = 3
    private var countdownEnd = 0
    private var initDrawable: Drawable? = null
    private var countdownDrawable: Drawable? = null
    private var micOnDrawable: Drawable? = null
    private var micOffDrawable: Drawable? = null
    /**
     * Notified after each state change except COUNTDOWN to COUNTDOWN. Because this is a set,
     * adding the same listener twice registers it once.
     */
    val stateChangeListeners = mutableSetOf<StateChangeListener>()

    /**
     * Assigning state runs afterChange. The initial INIT value does not run it.
     */
    private val stateDelegate = StateObservable(State.INIT, this)
    var state by stateDelegate

    private var countdownJob: Job? = null


    /**
     * Attributes are read first so the drawables exist before the background is set. The
     * background is applied here because the initial INIT value never reaches afterChange.
     */
    init {
        attrs?.let {
            readAttributes(it, context)
        }
        setBackgroundFromState(state)
    }

    private fun startCountdown() {
        // If the context is not a LifecycleOwner, no countdown runs and state stays COUNTDOWN
        // until something else sets it.
        var lifecycle = (context as? LifecycleOwner)?.lifecycle
        lifecycle ?: return
        // Cancels any earlier run so two countdowns never write text at the same time.
        countdownJob?.cancel()
        // launchWhenStarted pauses the countdown while the lifecycle is below STARTED.
        countdownJob = lifecycle.coroutineScope.launchWhenStarted {
            // With equal bounds there is nothing to show, so the button goes straight to MIC_ON.
            if (countdownStart == countdownEnd) {
                state = State.MIC_ON
                return@launchWhenStarted
            }
            val params = TextViewCompat.getTextMetricsParams(this@LiveCountdownButton)
            // Counts toward countdownEnd in either direction, without showing countdownEnd itself
            val range = if (countdownStart > countdownEnd)
                // With start 3 and end 0 this shows 3, 2, 1. With start 0 and end 3 it shows 0, 1,
                // 2.
                countdownStart downTo countdownEnd + 1
            else
                countdownStart until countdownEnd
            for (i in range) {
                // Text layout is measured on a background dispatcher and then applied back on the
                // lifecycle scope's thread.
                val precomputedText = withContext(Dispatchers.Default) {
                    PrecomputedTextCompat.create(i.toString(), params)
                }
                TextViewCompat.setPrecomputedText(this@LiveCountdownButton, precomputedText)
                // The full countdown lasts the number of values times delayMillis, for example 3 ×
                // 1000 = 3 seconds.
                delay(delayMillis.toLong())
            }
            state = State.MIC_ON
        }
    }

    @SuppressLint("Recycle")
    private fun readAttributes(attrs: AttributeSet, context: Context) {
        context.obtainStyledAttributes(attrs, R.styleable.LiveCountdownButton).also {
            try {
                delayMillis = it.getInteger(R.styleable.LiveCountdownButton_liveCountdown4DelayMillis, delayMillis)
                countdownStart = it.getInteger(R.styleable.LiveCountdownButton_liveCountdown6Start, countdownStart)
                countdownEnd = it.getInteger(R.styleable.LiveCountdownButton_liveCountdown5End, countdownEnd)
                initDrawable = it.getResourceId(R.styleable.LiveCountdownButton_liveCountdown0InitDrawable, -1).let { res ->
                    AppCompatResources.getDrawable(context, res)
                }
                countdownDrawable = it.getResourceId(R.styleable.LiveCountdownButton_liveCountdown1CountdownDrawable, -1).let { res ->
                    AppCompatResources.getDrawable(context, res)
                }
                micOnDrawable = it.getResourceId(R.styleable.LiveCountdownButton_liveCountdown3MicOnDrawable, -1).let { res ->
                    AppCompatResources.getDrawable(context, res)
                }
                micOffDrawable = it.getResourceId(R.styleable.LiveCountdownButton_liveCountdown2MicOffDrawable, -1).let { res ->
                    AppCompatResources.getDrawable(context, res)
                }
            } finally {
                // Recycling in finally releases the typed array even if a lookup throws.
                it.recycle()
            }
        }
    }


    private fun setBackgroundFromState(value: State) {
        val drawable = when (value) {
            State.INIT -> initDrawable
            State.COUNTDOWN -> countdownDrawable
            State.MIC_ON -> micOnDrawable
            State.MIC_OFF -> micOffDrawable
        }
        // A state with no drawable configured clears the background.
        background = drawable
    }

    fun toggle() {
        state = when (state) {
            State.INIT -> State.COUNTDOWN
            // afterChange ignores COUNTDOWN to COUNTDOWN, so tapping during a countdown does not
            // restart it.
            State.COUNTDOWN -> State.COUNTDOWN // do nothing
            State.MIC_ON -> State.MIC_OFF
            State.MIC_OFF -> State.MIC_ON
        }
    }

    private class StateObservable(init: State, private val button: LiveCountdownButton) : ObservableProperty<State>(init) {
        override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {

            // ignore (COUNTDOWN to COUNTDOWN)
            if (oldValue == State.COUNTDOWN && newValue == State.COUNTDOWN) {
                return
            }

            Logger.debug("[state] $oldValue -> $newValue")

            // Any change out of COUNTDOWN, such as setting MIC_OFF partway through, stops the
            // remaining numbers.
            if (oldValue == State.COUNTDOWN) {
                button.countdownJob?.cancel()
            }
            // Clears the last countdown number so it does not stay over the new background.
            button.text = null
            button.setBackgroundFromState(newValue)
            if (newValue == State.COUNTDOWN) {
                button.startCountdown()
            }
            // Listeners run after the background is updated, so they see the button already in its
            // new state.
            button.stateChangeListeners.forEach { listener ->
                listener.onStateChanged(oldValue, newValue)
            }
        }

    }

}
