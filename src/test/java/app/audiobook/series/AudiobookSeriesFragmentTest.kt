/*
 * Opens the series fragment in a bare activity with the app theme, then checks through its data
 * bindings that the header shows the given title. It also checks that, with no account signed in,
 * the login prompt takes the list's place and a click on its subtitle launches the login activity.
 * Each step idles the main looper so the fragment's posted work has run before the assertions read
 * views.
 */
package app.audiobook.series

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.databinding2.ItemClickableBaseBinding
import app.databinding2.SortListBinding
import androidx.databinding.DataBindingUtil
import com.naver.naveraudio.R
import com.naver.naveraudio.login.NoUiLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J18: the audiobook series page, opened as the purchased-audiobooks tab opens it
 * (AudiobookSeriesFragment.newInstance(series id, series title)), while logged out.
 */
@RunWith(RobolectricTestRunner::class)
class AudiobookSeriesFragmentTest {

    @Test
    fun seriesPageShowsItsTitleAndSendsALoggedOutUserToLogIn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so the fragment's views inflate under the
        // app theme.
        activity.setTheme(R.style.AppTheme)
        val fragment = AudiobookSeriesFragment.newInstance("301", "Night stories")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        val binding = DataBindingUtil.getBinding<SortListBinding>(view)!!
        assertEquals("Night stories", binding.titleText.text.toString())

        // the series' purchases need an account: the login prompt stands in for the list
        val prompt = view.findViewById<View>(R.id.induceImage)
        assertNotNull("login prompt shown", prompt)
        // The prompt image sits inside the bound item layout, so the binding is looked up on the
        // image's parent rather than on the image.
        val loginPrompt = DataBindingUtil.getBinding<ItemClickableBaseBinding>(prompt.parent as View)!!
        loginPrompt.subtitleText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            NoUiLoginActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className
        )
    }
}
