package com.naver.naveraudio.ui.interests

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.InterestsItemBinding
import app.onboarding.category.SelectCategoriesFragment
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ManageInterestsActivityTest {

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * J19: the interests screen, opened as the main screen opens it, lists the categories; when
     * they cannot be loaded (no server here) it shows the network error, and retry hides it again.
     */
    @Test
    fun categoriesThatCannotLoadShowTheNetworkErrorUntilRetry() {
        val app = RuntimeEnvironment.getApplication()
        ManageInterestsActivity.start(app, true)
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ManageInterestsActivity::class.java, started).setup().get()
        val binding = DataBindingUtil.getBinding<InterestsItemBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )!!

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_fragment) is SelectCategoriesFragment)
        waitFor { binding.infoGroup.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, binding.infoGroup.visibility)
        assertEquals(View.GONE, binding.badgeGroup.visibility)

        binding.statusText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.infoGroup.visibility)
        assertEquals(View.VISIBLE, binding.badgeGroup.visibility)
    }

    /** The interests list gets the screen's height to lay its rows out in. */
    @Test
    fun theInterestsListGetsTheScreensHeight() {
        val app = RuntimeEnvironment.getApplication()
        ManageInterestsActivity.start(app, true)
        val activity = Robolectric.buildActivity(ManageInterestsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val list = activity.findViewById<ViewGroup>(R.id.container_fragment)
        assertTrue("${list.height} of ${content.height}", list.height > content.height / 2)
    }
}
