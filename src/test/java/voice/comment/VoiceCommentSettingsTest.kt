package voice.comment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.naver.naveraudio.R
import com.naver.voicewriter.component.VoiceWriterActivity
import language.MessageLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import speech.Language

/**
 * J73: the voice comment settings keep the recording language picked in the voice writer, and
 * the voice writer opens on it the next time.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceCommentSettingsTest {

    private fun openVoiceWriter(): VoiceWriterActivity {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = VoiceWriterActivity.createIntentWithTicket(
            page, "client", "secret", "ticket-1", null, null,
            Language.KOREAN, MessageLanguage.KOREAN, null
        )
        return Robolectric.buildActivity(VoiceWriterActivity::class.java, intent).setup().get()
    }

    private fun VoiceWriterActivity.languageLabel(): String =
        findViewById<android.view.View>(R.id.language_view).findViewById<TextView>(R.id.languageIconText).text.toString()

    @Test
    fun voiceWriterOpensOnTheStoredRecordingLanguage() {
        // nothing stored yet: Korean
        val first = openVoiceWriter()
        assertEquals(Language.KOREAN.label, first.languageLabel())
        first.finish()

        // a language picked in the voice writer is stored (as its language list stores it)
        val settings = VoiceCommentSettings.getInstance()
        settings.attachContext(RuntimeEnvironment.getApplication())
        settings.setPreferredRecordLanguage(Language.ENGLISH.name)
        settings.releaseContext()

        assertEquals(Language.ENGLISH.label, openVoiceWriter().languageLabel())
    }
}
