/*
 * Opens the interests activity from the intent its start helper queues, then checks its data-bound
 * layout. It covers the network error and its retry when no server answers, the list area's height
 * and labels, and the selection of a row when a local API serves two categories. waitFor polls a
 * condition while advancing the main looper, so background loads can post their results.
 */
package com.naver.naveraudio.ui.interests

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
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
import network.client.AudioClipApiClient
import testsupport.LocalApi
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ManageInterestsActivityTest {

    /**
     * Polls for up to 10 seconds, advancing the main looper's clock 20 ms and sleeping 20 ms of
     * real time per round. On timeout it returns silently and leaves the assertion after it to
     * fail. It ends with one more idle so the last posted tasks run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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
        // start with the application context queues its intent on the app's shadow, and
        // nextStartedActivity takes it, so the activity gets exactly the extras start put there.
        ManageInterestsActivity.start(app, true)
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ManageInterestsActivity::class.java, started).setup().get()
        val binding = DataBindingUtil.getBinding<InterestsItemBinding>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )!!

        // The fragment in container_fragment must be the category picker.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container_fragment) is SelectCategoriesFragment)
        // With no server the category load fails, and the screen shows infoGroup and hides
        // badgeGroup.
        waitFor { binding.infoGroup.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, binding.infoGroup.visibility)
        assertEquals(View.GONE, binding.badgeGroup.visibility)

        // Clicking the status text is the retry; once the looper has run, the error must be hidden
        // and the badges visible again.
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
        // Advances 100 ms of looper time so layout passes run and view heights are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val list = activity.findViewById<ViewGroup>(R.id.container_fragment)
        // The list must take more than half the content height; the message prints both heights on
        // failure.
        assertTrue("${list.height} of ${content.height}", list.height > content.height / 2)
        // The page is titled and its confirm button worded.
        val confirm = DataBindingUtil.getBinding<InterestsItemBinding>(content.getChildAt(0))!!.tvConfirm
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.title).text.isNotEmpty() && confirm.text.isNotEmpty())
    }

    /** The served categories show as rows; a tap on one selects it. */
    @Test
    fun aTappedCategoryRowIsSelected() = LocalApi { path, _ ->
        if (path == "/audioclip/users/me/prefer-categories") """{"userId":"u","preferCount":0,"categories":[
            {"categoryNo":3,"categoryName":"Talk","isPrefer":false},{"categoryNo":5,"categoryName":"Music","isPrefer":false}]}""" else null
    }.also { it.serve(AudioClipApiClient, "audioclip/") }.use {
        val app = RuntimeEnvironment.getApplication()
        ManageInterestsActivity.start(app, true)
        val activity = Robolectric.buildActivity(ManageInterestsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)!!.requireView() as ViewGroup
        // single() fails unless the page has exactly one RecyclerView among its direct children.
        val rows = page.children.filterIsInstance<RecyclerView>().single()
        // Two rows are expected, one for each category served.
        waitFor { rows.childCount == 2 }
        assertEquals(2, rows.childCount)

        rows.getChildAt(0).performClick()
        val selected = ViewModelProvider(activity)[InterestsViewModel::class.java].selectedCategories
        // The wait ends once the selected list holds exactly one entry with isPrefer set; the
        // assertion then checks it is categoryNo 3, the first row served.
        waitFor { selected.value?.singleOrNull()?.isPrefer == true }
        assertEquals(listOf(3), selected.value?.filter { it.isPrefer }?.map { it.categoryNo })
    }
}
