package start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.base.ParentFragment
import com.naver.naveraudio.ui.main.MainActivity
import network.ApiServerStandIn
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen
import java.io.File
import java.time.Duration

/**
 * The app's start (README): the API server's stand-in on this machine, the launcher the manifest
 * names (MAIN/LAUNCHER) and the screen it opens; prints the bottom tabs and the home feed's rows.
 * With -Dlink=naveraudio://... it opens the link as a tapped link does (the activity the manifest
 * gives the link) and prints that screen too. Not a test: its name matches none of surefire's test
 * patterns, so `mvn test` leaves it out; `-Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    companion object {
        /** The app's https calls trust the stand-in's key (before the app makes its clients). */
        @BeforeClass
        @JvmStatic
        fun trustTheStandIn() {
            System.setProperty("javax.net.ssl.trustStore", "stubs/apiserver/" + ApiServerStandIn.KEY_FILE)
            System.setProperty("javax.net.ssl.trustStorePassword", ApiServerStandIn.KEY_PASSWORD)
        }
    }

    @Test
    fun start() = ApiServerStandIn(File("stubs/apiserver")).use { server ->
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = start(launch)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        settle(server) { server.requests.count { "/v2/panels/home?" in it } >= 4 }
        print("Main screen", main.get())

        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let { link ->
            val tapped = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            val asked = server.requests.size
            shadowOf(start(tapped)).nextStartedActivity?.let { main.newIntent(it) }
            settle(server) { server.requests.size > asked }
            print(link, main.get())
        }
        println("Requests:\n  " + server.requests.joinToString("\n  "))
    }

    /** Starts the activity the manifest gives [intent]. */
    private fun start(intent: Intent): Activity {
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(type, intent.setClassName(info.packageName, info.name)).setup().get()
    }

    /** Lets the main thread and the background calls run until [done] holds and no request came for 1 s (10 s at most). */
    private fun settle(server: ApiServerStandIn, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        var quiet = 0
        var asked = -1
        while ((!done() || quiet < 10) && System.currentTimeMillis() < end) {
            idle()
            quiet = if (server.requests.size == asked) quiet + 1 else 0
            asked = server.requests.size
        }
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    private fun print(title: String, activity: MainActivity) {
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<ParentFragment>()
            .single { it.isAdded && !it.isHidden }.getVisibleFragment()!!
        println("== $title: ${tab.javaClass.simpleName}")
        println("Bottom tabs: " + listOf(R.id.label_home, R.id.label_ranking, R.id.label_audio_book,
            R.id.label_category, R.id.label_library).joinToString(" | ") { activity.findViewById<TextView>(it).text })
        rows(tab.requireView())
    }

    /** Prints the texts under [view], one line a row of each list. */
    private fun rows(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is RecyclerView) {
            for (i in 0 until view.childCount) {
                println("  row: " + MainScreen.textsIn(view.getChildAt(i)).filter { it.isNotBlank() }.joinToString(" / "))
            }
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) rows(view.getChildAt(i))
        } else {
            MainScreen.textsIn(view).filter { it.isNotBlank() }.forEach { println("  $it") }
        }
    }
}
