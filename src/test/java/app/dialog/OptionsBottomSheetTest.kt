/*
 * Shows the options bottom sheet in a bare themed activity, configured through a lambda applied
 * before it is shown, and checks its title, item row and cancel button. Clicking an item must run
 * that item's action once and dismiss the sheet. With no title set, the title view is gone, and
 * cancel runs its listener and also dismisses. The main looper is idled after each show and click
 * so posted dismissals land before the isAdded checks.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import android.os.Looper

/**
 * J55: the "more" bottom sheet (channel unsubscribe, delete download, unpick playlist).
 */
@RunWith(RobolectricTestRunner::class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application::class)
class OptionsBottomSheetTest {

    private fun showSheet(configure: OptionsBottomSheet.() -> Unit): Pair<FragmentActivity, OptionsBottomSheet> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // configure runs before showNow, so the title, items and cancel button are in place before
        // the sheet builds its views.
        val sheet = OptionsBottomSheet().apply(configure)
        sheet.showNow(activity.supportFragmentManager, "options")
        shadowOf(Looper.getMainLooper()).idle()
        return activity to sheet
    }

    @Test
    fun tappingAnItemRunsItsActionThenDismisses() {
        var unsubscribed = 0
        val (_, sheet) = showSheet {
            setTitle(R.string.unsubscribe_confirm_title)
            setItem(R.string.unsubscribe) { unsubscribed++ }
        }
        val root = sheet.requireView()
        val title = root.findViewById<TextView>(R.id.tv_title)
        assertEquals(root.context.getString(R.string.unsubscribe_confirm_title), title.text.toString())

        val row = root.findViewById<TextView>(R.id.tv_confirm)
        assertEquals(root.context.getString(R.string.unsubscribe), row.text.toString())
        (row.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, unsubscribed)
        // isAdded false shows the sheet was dismissed after the action ran.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun withoutTitleTheTitleIsHiddenAndCancelRunsItsListener() {
        var cancelled = false
        val (_, sheet) = showSheet {
            // An empty item list leaves the cancel button as the only control besides the hidden
            // title.
            setItems(emptyList())
            setCancelButton(R.string.cancel) { cancelled = true }
        }
        val root = sheet.requireView()
        assertEquals(View.GONE, root.findViewById<TextView>(R.id.tv_title).visibility)

        root.findViewById<TextView>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(cancelled)
        assertFalse(sheet.isAdded)
    }
}
