/*
 * Sets three device power states through Robolectric's PowerManager and ActivityManager shadows,
 * then adds the battery guide fragment to a bare FragmentActivity. It reads each row's selected
 * flag and the required title, and taps rows to check the intents they start. The states are set
 * before the fragment is committed, and the rows are read right after commitNow with no further
 * update in between.
 */
package app.settings

import android.app.ActivityManager
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import android.view.View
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

/**
 * J48: the battery-restriction guide shows the device's power saver, battery optimization and
 * background restriction states, and each row opens the system setting that changes it.
 */
@RunWith(RobolectricTestRunner::class)
class BatteryRestrictionFragmentTest {

    @Test
    fun rowsShowTheDeviceStatesAndOpenTheirSystemSettings() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Power saver on, and this app's own package exempt from battery optimization.
        shadowOf(host.getSystemService(Context.POWER_SERVICE) as PowerManager).apply {
            setIsPowerSaveMode(true)
            setIgnoringBatteryOptimizations(host.packageName, true)
        }
        // Background restriction on, which the row shows as not selected.
        shadowOf(host.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setBackgroundRestricted(true)

        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BatteryRestrictionFragment.newInstance())
            .commitNow()
        val root = host.findViewById<View>(android.R.id.content)

        // Selected means "fine": the saver is on, the app is exempt, background use is restricted.
        assertFalse(root.findViewById<View>(R.id.battery_saver).isSelected)
        assertTrue(root.findViewById<View>(R.id.battery_optimize).isSelected)
        assertFalse(root.findViewById<View>(R.id.background_restrict).isSelected)
        // Two rows are not fine here, and the required title is visible.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.required_title).visibility)
        // The title is compared with English text, so this check follows the default-locale
        // strings.
        assertEquals("Battery saver", root.findViewById<View>(R.id.battery_saver).findViewById<android.widget.TextView>(R.id.tv_title).text.toString())

        root.findViewById<View>(R.id.battery_saver).performClick()
        // The saver row opens the system battery saver screen.
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(host).nextStartedActivity.action)
        root.findViewById<View>(R.id.background_restrict).performClick()
        // The background-restriction row opens the app details settings, addressed by a package:
        // URI naming this app.
        val details = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:${host.packageName}", details.dataString)
    }
}
