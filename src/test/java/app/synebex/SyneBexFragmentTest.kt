package app.synebex

import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding2.FilterButtonsBinding
import app.databinding2.FragmentChapterPlayerBinding
import app.databinding2.FragmentSyncScriptBinding
import app.databinding2.FragmentSyncScriptFontBinding
import app.player.PlayerFragmentTest
import org.junit.Assert.assertEquals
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

    private fun openTranscript(): SyneBexFragment {
        val player = PlayerFragmentTest.startChapterPlayer()
        val playerBinding = DataBindingUtil.getBinding<FragmentChapterPlayerBinding>(player.requireView())!!
        playerBinding.chapterControlView.textView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return player.childFragmentManager.fragments.filterIsInstance<SyneBexFragment>().single()
    }

}
