package com.naver.naveraudio.ui.live.broadcast

import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * J38: going on air: the broadcast button counts down 3, 2, 1 and then turns the microphone on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveCountdownButtonTest {

    private fun button(): LiveCountdownButton {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return LiveCountdownButton(activity)
    }

    private fun runUntil(button: LiveCountdownButton, state: LiveCountdownButton.State) {
        repeat(100) {
            if (button.state == state) return
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun countdown_thenMicOn_thenToggles() {
        val button = button()
        val seen = mutableListOf<LiveCountdownButton.State>()
        val shown = mutableListOf<String>()
        button.stateChangeListeners += object : LiveCountdownButton.StateChangeListener {
            override fun onStateChanged(oldState: LiveCountdownButton.State, newState: LiveCountdownButton.State) {
                seen += newState
            }
        }
        button.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable?) {
                if (!s.isNullOrEmpty()) shown += s.toString()
            }
        })

        button.toggle()
        runUntil(button, LiveCountdownButton.State.MIC_ON)

        assertEquals(listOf("3", "2", "1"), shown)
        assertEquals(listOf(LiveCountdownButton.State.COUNTDOWN, LiveCountdownButton.State.MIC_ON), seen)

        button.toggle()
        assertEquals(LiveCountdownButton.State.MIC_OFF, button.state)
        button.toggle()
        assertEquals(LiveCountdownButton.State.MIC_ON, button.state)
    }

    @Test
    fun leavingCountdownEarly_stopsTheDigits() {
        val button = button()
        button.toggle()
        button.state = LiveCountdownButton.State.MIC_OFF
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            Thread.sleep(10)
        }
        assertEquals(LiveCountdownButton.State.MIC_OFF, button.state)
        assertEquals("", button.text.toString())
    }
}
