package live.player

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding2.FragmentLivePlayerBinding
import app.live2.LiveChannelSheet
import com.naver.naveraudio.R
import garletra.GarleTraFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player panel: it holds the playing content's player in its player container. */
class LivePlayerPanelFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.player_container }
}

/**
 * J36: listening to a live, as the player panel opens it for the live channel
 * (LivePlayerFragment.newInstance(live number) in the panel's player container).
 */
@RunWith(RobolectricTestRunner::class)
class LivePlayerFragmentTest {

    @Test
    fun livePlayerOpensOnItsLiveAndHandsThePanelToTheFinishedScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val panel = LivePlayerPanelFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        val player = LivePlayerFragment.newInstance(4321)
        panel.childFragmentManager.beginTransaction()
            .replace(R.id.player_container, player, "MediaPlayerFragment.child").commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(4321, player.getLiveNo())
        val binding = DataBindingUtil.getBinding<FragmentLivePlayerBinding>(player.requireView())!!
        // a live has no share button
        assertEquals(View.GONE, binding.shareIcon.visibility)
        // the cover's play controls stand once (no second, unbound copy with its own loading wheel)
        assertEquals(1, binding.overlayControls.childCount)

        // a long press on the title closes the live: the finished screen of the same live takes the panel
        binding.marqueeTitle.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val finished = panel.childFragmentManager.findFragmentById(R.id.player_container)
        assertTrue("finished screen shown, not $finished", finished is GarleTraFragment)
        assertEquals(4321, finished!!.requireArguments().getInt("KEY_LIVE_NO"))
        assertTrue(finished.isAdded)
    }

    @Test
    fun theLiveDetailsSheetOpensBeforeItsLiveLoadsWithItsShareButtonWorded() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        LiveChannelSheet.show(4321, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = activity.supportFragmentManager.findFragmentByTag(LiveChannelSheet::class.java.simpleName)!!
        val share = sheet.requireView().findViewById<TextView>(R.id.live_detail_share)
        assertEquals(activity.getString(R.string.live_detail_share), share.text.toString())
    }
}
