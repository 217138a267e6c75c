package com.naver.naveraudio.nspeech.voice

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.naver.naveraudio.R
import com.naver.speech.clientapi.SpeechRecognizer
import com.naver.speech.clientapi.e_2
import com.naver.speech.clientapi.f
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * J22: the voice command screen, started as the search screen's voice button starts it. The
 * recognizer's results come in through the listener the app handed the speech SDK; the final
 * texts then go to the command server, which is not here.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceCommandActivityTest {

    private fun field(target: Any, name: String): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                return type.getDeclaredField(name).apply { isAccessible = true }.get(target)
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    @Test
    fun theRecognizerListensAndItsPartialAndFinalTextsShowOnThePanel() {
        // frames run only as the test advances the clock: the panel's endless animations
        ShadowChoreographer.setPaused(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), VoiceCommandActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val activity = Robolectric.buildActivity(VoiceCommandActivity::class.java, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // the panel settles, listening starts and the microphone view is recording
        looper.idleFor(Duration.ofSeconds(3))

        val manager = field(field(activity, "controller")!!, "manager")!!
        val recognizer = field(field(manager, "recognitionClient")!!, "recognizer") as SpeechRecognizer
        assertTrue("the recognizer listens", recognizer.b())
        val sdkListener = field(recognizer, "listener") as e_2
        val text = activity.findViewById<TextView>(R.id.tv_voice_command)

        sdkListener.a("최신")
        looper.idleFor(Duration.ofMillis(100))
        assertEquals("최신", text.text.toString())
        assertTrue("the text is laid out on the panel", text.isShown && text.width > 0)

        sdkListener.f(f(0, listOf("최신 뉴스 틀어줘", "최신 뉴스 들어줘")))
        looper.idleFor(Duration.ofMillis(100))
        assertEquals("최신 뉴스 틀어줘", text.text.toString())
    }
}
