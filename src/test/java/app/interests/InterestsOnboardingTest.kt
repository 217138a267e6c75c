/*
 * Checks the calculating step's delayed callback, advancing Robolectric's paused main looper by
 * exact durations, and the category adapter's selection. The step is added with commitNow, so its
 * delay starts before time is advanced; removing it first must cancel the callback. The adapter
 * test submits lists, then lays a RecyclerView out by hand so a row exists to click, and checks
 * that getSelectedItems follows categories whose isPrefer flag the listener flips.
 */
package app.interests

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.category.PreferCategory
import app.onboarding.category.PreferCategoryAdapter
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * J19: the interests onboarding, its category selection and the calculating step that ends it.
 */
@RunWith(RobolectricTestRunner::class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application::class)
class InterestsOnboardingTest {

    /**
     * Makes a category named after its number; prefer sets whether it starts out selected.
     */
    private fun category(no: Int, prefer: Boolean = false) = PreferCategory(no, "category $no", null, prefer, null)

    @Test
    fun calculatingStepEndsTheOnboardingAfterItsDelay() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        var finished = 0
        val step = CalculatingPreferFragment().apply { onDelayFinished = { finished++ } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, step).commitNow()

        // 1999 ms is one short of the delay, so nothing fires; the next 1 ms reaches 2000 and
        // fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals(0, finished)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(1, finished)
    }

    @Test
    fun calculatingStepLeftEarlyNeverEndsTheOnboarding() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var finished = false
        val step = CalculatingPreferFragment().apply { onDelayFinished = { finished = true } }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, step).commitNow()

        // The step is removed before its delay ends; idling three seconds, well past 2000 ms,
        // shows the pending callback never runs.
        controller.get().supportFragmentManager.beginTransaction().remove(step).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(finished)
    }

    @Test
    fun selectionFollowsTheCategoriesToggledInPlace() {
        val adapter = PreferCategoryAdapter()
        val music = category(1)
        val news = category(2, prefer = true)
        adapter.submitList(listOf(music, news))
        adapter.submitList(listOf(category(3)))
        // Three items after a list of two and a list of one show that the second submitList adds
        // to what the adapter holds rather than replacing it.
        assertEquals(3, adapter.itemCount)
        // Only news was created preferred, so it alone is selected.
        assertEquals(listOf(news), adapter.getSelectedItems())

        // A tap on a row hands its category to the listener; the screen then toggles it in place.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            layoutParams = FrameLayout.LayoutParams(1080, 1920)
        }
        activity.setContentView(list)
        // The listener flips isPrefer on the object the adapter holds, so the selection changes
        // without a new list.
        adapter.onItemClickListener = { it.isPrefer = !it.isPrefer }
        list.adapter = adapter
        // Measuring and laying out by hand binds the rows at once, so position 0 has a view holder
        // to click.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertTrue(music.isPrefer)
        // Selected items come back in list order: music at position 0, then news.
        assertEquals(listOf(music, news), adapter.getSelectedItems())
    }
}
