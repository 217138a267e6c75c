package start

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.naver.naveraudio.R
import network.ApiServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.MainScreen
import java.io.File

/**
 * Walks from the app's start by touch on a phone of 360 x 740 dp: the bottom tabs, and from them
 * the sign-in, the menu, the search field and a row of the home feed. On each screen every control
 * and every text shown must have a size, lie on the screen and, for a control, take a touch at its
 * centre (no other view covers it). Rows a list or pager holds past its edge are left to scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() = AppStart.trustTheStandIn()
    }

    private lateinit var main: MainScreen

    @Test
    fun everyControlOnTheWayInHasRoomAndTakesItsTouch() = ApiServerStandIn(File("stubs/apiserver")).use { server ->
        main = MainScreen.launch()
        main.waitUntil { server.requests.count { "/v2/panels/home?" in it } >= 4 }
        settle()
        checkScreen("home", main.activity)

        for ((screen, tab) in listOf("RankingFragment" to R.id.layout_ranking, "AudiobookHomeFragment" to R.id.layout_audio_book,
                "MyPageFragment" to R.id.layout_library)) {
            touch(main.activity.findViewById(tab), main.activity)
            assertEquals(screen, main.shownTab().javaClass.simpleName)
            checkScreen(screen, main.activity)
        }

        // Library: the sign-in button opens the login screen through the no-UI login step.
        touch(textView(main.activity, main.activity.getString(R.string.setting_request_login)), main.activity)
        val loginStep = open(main.activity)
        assertEquals("NoUiLoginActivity", loginStep.javaClass.simpleName)
        val signIn = open(loginStep)
        assertEquals("NidLoginActivity", signIn.javaClass.simpleName)
        checkScreen("sign-in", signIn)
        // Library: the header's menu button.
        touch(first(main.activity.window.decorView) { it is ImageView && it.isClickable }!!, main.activity)
        val menu = open(main.activity)
        assertEquals("MenuActivity", menu.javaClass.simpleName)
        checkScreen("menu", menu)

        // Search: its field is tapped and typed in; the cancel button comes in from the edge.
        touch(main.activity.findViewById(R.id.layout_category), main.activity)
        assertEquals("SearchFragment", main.shownTab().javaClass.simpleName)
        val field = first(main.activity.window.decorView) { it is EditText } as EditText
        touch(field, main.activity)
        field.setText("jazz")
        settle()
        checkScreen("search", main.activity)

        // Home: a channel row of the feed opens the channel page.
        touch(main.activity.findViewById(R.id.layout_home), main.activity)
        val row = textView(main.activity, "Evening news")
        touch(row, main.activity)
        main.waitUntil { main.shownTab().javaClass.simpleName == "ChannelEndFragment" }
        settle()
        // The channel page lies over the home feed, which stays under it; only the page is checked.
        checkScreen("channel", main.activity, main.shownTab().requireView())
    }

    private fun settle() = repeat(20) { main.idle(); Thread.sleep(40) }

    /** Taps [view] where a finger would: the view taking the touch at its centre must be it or hold it. */
    private fun touch(view: View, activity: Activity) {
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }
            ?: throw AssertionError("Nothing takes a touch on ${describe(view)}")
        val hit = hitAt(view, activity.window.decorView)
        assertTrue("${describe(view)} is covered by ${hit?.let(::describe)}", holds(hit, view))
        target.performClick()
        if (target.isFocusableInTouchMode) target.requestFocus()
        settle()
    }

    /** Builds the activity that [from] started last, as the system would. */
    private fun open(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("Nothing opened from ${from.javaClass.simpleName}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    private fun checkScreen(name: String, activity: Activity, shown: View = activity.window.decorView) {
        val root = activity.window.decorView
        val screen = Rect(0, 0, root.width, root.height)
        val faults = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE || view.alpha == 0f) return
            // A view that an animation has slid out of its parent's bounds is put away, not misplaced.
            if (!view.getGlobalVisibleRect(Rect()) &&
                generateSequence(view) { it.parent as? View }.any { it.translationX != 0f || it.translationY != 0f }) return
            val shown = view.isClickable || (view is TextView && view.text.isNotBlank())
            if (shown) {
                val (x, y) = centre(view)
                val hit = if (view.isClickable) hitAt(view, root) else view
                when {
                    view.width == 0 || view.height == 0 -> faults += "0 px: ${describe(view)}"
                    !screen.contains(x, y) -> faults += "off the screen: ${describe(view)}"
                    !holds(hit, view) -> faults += "covered by ${hit?.let(::describe)}: ${describe(view)}"
                }
            }
            if (view is ViewGroup && !scrolls(view)) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            else if (view is ViewGroup) {
                val window = Rect().also { view.getGlobalVisibleRect(it) }
                (0 until view.childCount).map { view.getChildAt(it) }
                    .filter { centre(it).let { (x, y) -> window.contains(x, y) } }.forEach(::walk)
            }
        }
        walk(shown)
        assertTrue("$name:\n  " + faults.joinToString("\n  "), faults.isEmpty())
    }

    private fun scrolls(view: ViewGroup) = view is RecyclerView || view is ScrollView || view is NestedScrollView ||
        view is HorizontalScrollView || view is ViewPager || view is CoordinatorLayout &&
        (0 until view.childCount).any { (view.getChildAt(it).layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*> }

    private fun centre(view: View): Pair<Int, Int> {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return at[0] + view.width / 2 to at[1] + view.height / 2
    }

    /** The view a touch at [view]'s centre reaches. */
    private fun hitAt(view: View, root: View): View? = centre(view).let { (x, y) -> topClickableAt(root, x, y) }

    /** Whether [hit] is [view] or a view holding it, so that a touch there counts as one on [view]. */
    private fun holds(hit: View?, view: View) = hit != null && generateSequence(view) { it.parent as? View }.any { it === hit }

    /** The view a touch at (x, y) reaches first: the last-drawn clickable view there, deepest first. */
    private fun topClickableAt(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) {
            val children = (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }
            for (child in children.reversed()) topClickableAt(child, x, y)?.let { return it }
        }
        return view.takeIf { it.isClickable }
    }

    private fun textView(activity: Activity, text: String) =
        MainScreen.viewWithText(activity.window.decorView, text) ?: throw AssertionError("No \"$text\" shown")

    private fun first(root: View, test: (View) -> Boolean): View? = when {
        root.visibility != View.VISIBLE -> null
        test(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { first(root.getChildAt(it), test) }
        else -> null
    }

    private fun describe(view: View): String {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return "${view.javaClass.simpleName} $id$text at ${at[0]},${at[1]} ${view.width}x${view.height}"
    }
}
