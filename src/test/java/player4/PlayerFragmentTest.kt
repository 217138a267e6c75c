/*
 * Opens the player holder for a clip, in the way the mini player does, and reaches the clip player
 * it hosts as a child fragment. Tests then act on the clip player's ViewModel and check which
 * child fragment opens over the player: the contents info for a clip with chapters, or drive mode.
 * startClipPlayer is the shared setup; it drains the main looper so that the holder's own child
 * transaction has run before the clip player is looked up by tag.
 */
package player4

import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.databinding2.DriveModePlayerBinding
import app.databinding2.FragmentDalvaRixBinding
import app.drivemode.DriveModeFragment
import app.main.ContentKind
import dalvarix.DalvaRixAdapter
import dalvarix.DalvaRixFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    /** J23: the player holder, opened for a clip as the mini player opens it, shows the clip player. */
    @Test
    fun playerHolderShowsTheClipPlayerForAClip() {
        val player = startClipPlayer()

        assertNotNull(player.view)
        assertTrue(player.isResumed)
    }

    /** J34: the clip's info button, for a clip with chapters, opens the contents info over the player. */
    @Test
    fun infoOfAClipWithChaptersOpensTheContentsInfo() {
        val player = startClipPlayer()
        // ViewModelProvider returns the instance already stored for the player, so changes here
        // reach the ViewModel the player observes.
        val viewModel = ViewModelProvider(player, ClipPlayerViewModel.Factory())[ClipPlayerViewModel::class.java]

        // Chapters are set before the click, so the click opens the contents info.
        viewModel.hasChapters.value = true
        viewModel.onClickChannel()
        // Runs the fragment transaction the click posted, before the child fragments are listed.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the info screen opened twice or not at all.
        val info = player.childFragmentManager.fragments.filterIsInstance<DalvaRixFragment>().single()
        val binding = DataBindingUtil.getBinding<FragmentDalvaRixBinding>(info.requireView())!!
        assertTrue(binding.infoList.recyclerView.adapter is DalvaRixAdapter)
    }

    /** J30: drive mode opens over the clip player with its large controls. */
    @Test
    fun driveModeOpensOverTheClipPlayer() {
        val player = startClipPlayer()
        val viewModel = ViewModelProvider(player, ClipPlayerViewModel.Factory())[ClipPlayerViewModel::class.java]

        // A Finished playback event is what the test uses to bring up drive mode over the player.
        viewModel.uiEvents.value = PlaybackState2.Finished
        shadowOf(Looper.getMainLooper()).idle()

        val driveMode = player.childFragmentManager.fragments.filterIsInstance<DriveModeFragment>().single()
        val binding = DataBindingUtil.getBinding<DriveModePlayerBinding>(driveMode.requireView())!!
        assertNotNull(binding.playPauseButton)
        assertNotNull(binding.progressView.root)
        // Drive mode covers the whole player: both views have the same height.
        assertEquals(player.requireView().height, driveMode.requireView().height)
    }

    private fun startClipPlayer(): PlayerFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The holder class lives in player2; the clip player it hosts is this package's
        // PlayerFragment.
        val holder = player2.PlayerFragment.newInstance(ContentKind.CLIP)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, holder).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The holder adds the clip player under this tag; the cast fails if the holder added
        // something else.
        return holder.childFragmentManager.findFragmentByTag("MediaPlayerFragment.child") as PlayerFragment
    }
}
