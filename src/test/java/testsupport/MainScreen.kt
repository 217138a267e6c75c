package testsupport

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.BaseTabFragment
import com.naver.naveraudio.ui.base.ParentFragment
import com.naver.naveraudio.ui.launch.LaunchActivity
import com.naver.naveraudio.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the main screen as the app does (the launcher hands on to MainActivity) and drives its
 * bottom tabs by tapping them, for the tests of the main screen and the screens its tabs reach.
 */
class MainScreen private constructor(val controller: ActivityController<MainActivity>) {

    val activity: MainActivity get() = controller.get()

    /** Taps the bottom tab with the given id (R.id.layout_home, layout_ranking, ...). */
    fun tapTab(tabId: Int): BaseTabFragment {
        activity.findViewById<View>(tabId).performClick()
        idle()
        return shownTab()
    }

    /** The fragment on top of the shown tab (the shown ParentFragment's child). */
    fun shownTab(): BaseTabFragment {
        val parent = activity.supportFragmentManager.fragments
            .filterIsInstance<ParentFragment>()
            .single { it.isAdded && !it.isHidden }
        return parent.getVisibleFragment()!!
    }

    /** Hands the running screen a new intent, as a link or a notification does. */
    fun deliver(intent: Intent) {
        controller.newIntent(intent)
        idle()
    }

    /** Runs the main thread's due work, letting frames and short delays pass. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Idles the main thread until [done] holds (background calls finish meanwhile), for up to 10 s. */
    fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    companion object {
        /** Starts the launcher and the main screen it opens, and lets the first frame settle. */
        fun launch(): MainScreen {
            val launcher = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
            val intent = shadowOf(launcher).nextStartedActivity
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            return MainScreen(controller).also { it.idle() }
        }

        /** The first TextView under [view] (or [view] itself) that reads [text], or null. */
        fun viewWithText(view: View, text: String): View? = when (view) {
            is TextView -> view.takeIf { it.text.toString() == text }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
            else -> null
        }

        /** The texts of the TextViews under [view] that are laid out as visible. */
        fun textsIn(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
