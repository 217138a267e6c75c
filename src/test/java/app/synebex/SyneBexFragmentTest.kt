package app.synebex

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding2.FilterButtonsBinding
import app.databinding2.FragmentChapterPlayerBinding
import app.databinding2.FragmentSyncScriptBinding
import app.databinding2.FragmentSyncScriptFontBinding
import app.player.PlayerFragmentTest
import app.script3.ScriptEntity
import app.script3.toScriptResponse
import androidx.lifecycle.ViewModelProvider
import app.ui.speed.SpeedOption
import com.naver.naveraudio.playback.settings.PlaybackSpeedScrollSetting
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import testsupport.MainScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import script.font.SyncScriptFontBottomSheet
import script.font.SyncScriptFontViewModel

@RunWith(RobolectricTestRunner::class)
class SyneBexFragmentTest {

    /**
     * J33: a tap on the chapter player's script preview opens the synced transcript over the
     * player, its rows list bound to the script adapter.
     */
    @Test
    fun scriptPreviewOpensTheTranscript() {
        val transcript = openTranscript()
        val binding = DataBindingUtil.getBinding<FragmentSyncScriptBinding>(transcript.requireView())!!
        assertTrue(binding.syncFooter.list.adapter is ScriptSectionAdapter)
        // Opaque, so the player it opens over does not show through.
        assertEquals(255, (transcript.requireView().background as ColorDrawable).alpha)
    }

    /** The transcript's font sheet: its size buttons set the size the transcript's rows are drawn in. */
    @Test
    fun fontSheetSizeButtonSetsTheTranscriptFontSize() {
        val transcript = openTranscript()
        SyncScriptFontBottomSheet.show(transcript.childFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = transcript.childFragmentManager.findFragmentByTag(SyncScriptFontBottomSheet::class.java.simpleName)!!
        val sizes = DataBindingUtil.getBinding<FragmentSyncScriptFontBinding>(sheet.requireView())!!.includedBinding
        assertTrue(sizes is FilterButtonsBinding)
        sizes.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fontModel by transcript.viewModels<SyncScriptFontViewModel>()
        assertEquals(SyncScriptFontViewModel.FontSize.L, fontModel.getFontSize().value)
    }

    /** J28: the transcript's speed button opens the speed popup, whose list shows the speeds. */
    @Test
    fun speedButtonOpensThePopupWithItsSpeeds() {
        val transcript = openTranscript()
        ViewModelProvider(transcript.requireParentFragment())[SyncScriptViewModel::class.java].onSpeedClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(transcript.requireActivity()).nextStartedActivity
        val popup = Robolectric.buildActivity(PlaybackSpeedScrollSetting::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val labels = SpeedOption.values().map { popup.getString(it.labelResId) }
        val rows = MainScreen.textsIn(popup.binding.list)
        assertTrue(rows.toString(), rows.isNotEmpty() && labels.containsAll(rows))
        assertEquals(labels.size, popup.binding.list.adapter!!.itemCount)
        assertTrue(popup.binding.topTitle.text.isNotEmpty() && popup.binding.bottomButton.text.isNotEmpty())
    }

    /** A transcript kept on the device is read back under the chapter's content id it was kept by. */
    @Test
    fun aKeptTranscriptIsReadBackWithItsContentId() {
        val kept = ScriptEntity().apply { contentsId = "chapter-7" }
        assertEquals("chapter-7", kept.toScriptResponse().contentsId)
    }

    private fun openTranscript(): SyneBexFragment {
        val player = PlayerFragmentTest.startChapterPlayer()
        val playerBinding = DataBindingUtil.getBinding<FragmentChapterPlayerBinding>(player.requireView())!!
        playerBinding.chapterControlView.textView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return player.childFragmentManager.fragments.filterIsInstance<SyneBexFragment>().single()
    }

}
