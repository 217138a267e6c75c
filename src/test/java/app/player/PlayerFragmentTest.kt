package app.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
        assertNotNull(view.findViewById<View>(R.id.overlay_controller))
        assertNotNull(view.findViewById<View>(R.id.container_settings))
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
