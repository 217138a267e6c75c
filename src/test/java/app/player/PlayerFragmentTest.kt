package app.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.databinding2.FragmentChapterPlayerBinding
import app.drivemode.DriveModeFragment
import dialog.DriveModeAlertDialog
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The player panel that holds the chapter player as a child (its bookmark view model lives there). */
class ChapterPlayerHostFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }
}

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    /** J24: the audiobook chapter player opens with its controls and settings panel. */
    @Test
    fun chapterPlayerShowsItsControls() {
        val player = startChapterPlayer()

        val view = player.requireView()
        assertEquals(View.VISIBLE, view.visibility)
        // The jump-message overlay is one copy of its controls, hidden until a jump shows it.
        val overlay = view.findViewById<ViewGroup>(R.id.overlay_controller)
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(1, overlay.childCount)
        assertNotNull(view.findViewById<View>(R.id.container_settings))
    }

    /** J30: the player's drive-mode button opens drive mode (or first its alert, when settings differ). */
    @Test
    fun driveModeButtonOpensDriveMode() {
        val player = startChapterPlayer()
        val binding = DataBindingUtil.getBinding<FragmentChapterPlayerBinding>(player.requireView())!!

        binding.speedLayout.performClick()
        ShadowLooper.idleMainLooper()

        val opened = player.childFragmentManager.fragments
        assertTrue(opened.toString(), opened.any { it is DriveModeFragment || it is DriveModeAlertDialog })
    }

    companion object {
        fun startChapterPlayer(): PlayerFragment {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val host = ChapterPlayerHostFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
            val player = PlayerFragment.newInstance()
            host.childFragmentManager.beginTransaction().add(host.requireView().id, player).commitNow()
            return player
        }
    }
}
