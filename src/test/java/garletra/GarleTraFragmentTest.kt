/*
 * Shows the finished-live screen for live 77 inside a panel fragment's player container, in the
 * way the live player hands its panel over, and checks what it shows when no API server can be
 * reached. A polling loop drains the main looper until the totals text and an error toast have
 * both appeared. It then registers a RefreshListener with Tracker, taps the done action and checks
 * that a refresh event was posted for the same live number.
 */
package garletra

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.databinding2.SwitchItemBinding
import app.tracking.Tracker
import com.naver.naveraudio.R
import liveevent.RefreshLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The player panel the live player stands in; the finished screen takes its container. */
class FinishedLivePanelFragment : Fragment() {
    /**
     * A bare FrameLayout with the player_container id is all the child transaction needs as a
     * target.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.player_container }
}

/**
 * Records the live number of each RefreshLiveEvent that is delivered, in order, so the test can
 * assert exactly one refresh for live 77.
 */
class RefreshListener {
    val refreshed = mutableListOf<Int>()

    @Subscribe
    fun onRefresh(event: RefreshLiveEvent) {
        refreshed += event.liveNo
    }
}

/**
 * J37: a finished live, as the live player hands its panel over
 * (GarleTraFragment.newInstance(live number, false, screen)). The API server is not here: the
 * replay content can't be had and the totals read zero.
 */
@RunWith(RobolectricTestRunner::class)
class GarleTraFragmentTest {

    @Test
    fun finishedLiveShowsItsTotalsAndDoneAsksTheLiveListsToRefresh() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is applied before the fragments inflate, so their layouts can resolve the
        // theme's attributes.
        activity.setTheme(R.style.AppTheme)
        val panel = FinishedLivePanelFragment()
        // commitNow makes the panel's view exist before the child transaction looks for its
        // container.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        val finished = GarleTraFragment.newInstance(77, false, "live_player_v3")
        panel.childFragmentManager.beginTransaction().replace(R.id.player_container, finished).commitNow()
        // The finished screen's root view is data-bound, so getBinding returns its binding; the !!
        // turns any other layout into a failure.
        val binding = DataBindingUtil.getBinding<SwitchItemBinding>(finished.requireView())!!

        // With no server, every total reads "0"; this builds the exact string the screen should
        // show.
        val totals = activity.getString(R.string.format_live_end_info_desc, "0", "0", "0")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for both the totals and the toast, since the failed requests
        // finish off the main thread.
        while (System.currentTimeMillis() < deadline &&
            (binding.valueText.text.toString() != totals || ShadowToast.getTextOfLatestToast() == null)) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(totals, binding.valueText.text.toString())
        assertEquals(activity.getString(R.string.live_ended_info), binding.titleText.text.toString())
        assertEquals(activity.getString(R.string.live_error_content), ShadowToast.getTextOfLatestToast())

        val listener = RefreshListener()
        // Registered only for the click; the finally block removes it, so a failed assertion
        // cannot leave it receiving later tests' events.
        Tracker.enqueue(listener)
        try {
            binding.actionText.performClick()
            // Runs the delivery that was posted to the main thread before checking the listener.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(77), listener.refreshed)
        } finally {
            Tracker.dequeue(listener)
        }
    }
}
