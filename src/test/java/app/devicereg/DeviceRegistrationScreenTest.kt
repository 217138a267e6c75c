/*
 * Opens the device registration fragment inside the menu activity with a given list of devices,
 * then checks the screen that list produces. With the current device present, each device gets a
 * row with its name and date, only the current one shows the label, and the register button stays
 * hidden. Without it, the button appears and names this model, and a click that cannot reach the
 * server ends in a failure toast. A third test reads the controller's private lifecycle state by
 * reflection to see it follow the activity's resume and pause.
 */
package app.devicereg

import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.base.LifeCycleHelper
import app.ui.base.LifeCycleState
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.setting.device.DeviceInfo
import com.naver.naveraudio.ui.menu.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J61: the device registration screen, opened in the menu as the settings screen opens it with
 * the devices it already loaded.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationScreenTest {

    /**
     * Shared setup: idling the main looper lets the fragment transaction and view creation finish
     * before requireView is called.
     */
    private fun open(vararg devices: DeviceInfo): View {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val fragment = DeviceRegistrationFragment.newInstance(arrayListOf(*devices))
        menu.showFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireView()
    }

    @Test
    fun theRegisteredDevicesAreListedAndThisOneNeedsNoRegistration() {
        // The phone carries the true flag, and it is the one row that later shows the
        // current-device label.
        val view = open(DeviceInfo("Phone", "2024.03.01", true), DeviceInfo("Tablet", "2023.11.20", false))

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sv_device_registration).visibility)
        val list = view.findViewById<android.view.ViewGroup>(R.id.ll_device_container)
        assertEquals(2, list.childCount)
        val tablet = list.getChildAt(1)
        assertEquals("Tablet", tablet.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertEquals("2023.11.20", tablet.findViewById<TextView>(R.id.tv_regist_date).text.toString())
        // only this device's row carries the current-device label
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.tv_current_device).visibility)
        assertEquals(View.GONE, tablet.findViewById<View>(R.id.tv_current_device).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_regist_button).visibility)
    }

    @Test
    fun anUnlistedDeviceOffersRegistrationAndAFailedRequestSaysSo() {
        val view = open(DeviceInfo("Tablet", "2023.11.20", false))

        val register = view.findViewById<View>(R.id.ll_regist_button)
        assertEquals(View.VISIBLE, register.visibility)
        // The registration text must include this device's model name as the platform reports it.
        assertTrue(view.findViewById<TextView>(R.id.tv_regist_this_device).text.contains(Build.MODEL))

        // the device list request goes to the API server, which is not here
        register.performClick()
        // The failure comes back from a background request, so the loop polls for up to 20 seconds
        // and idles the main looper each round so a posted toast can appear.
        val deadline = System.currentTimeMillis() + 20_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("기기 등록 실패", ShadowToast.getTextOfLatestToast())
    }

    /** The controller is marked resumed while the screen shows and paused when the screen pauses. */
    @Test
    fun theControllerFollowsTheScreensResumeAndPause() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup()
        val fragment = DeviceRegistrationFragment.newInstance(arrayListOf(DeviceInfo("Phone", "2024.03.01", true)))
        menu.get().showFragment(fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val helper = fragment.getController().lifeCycleHelper
        // The state field is private, so it is read by reflection; the name given here must match
        // the field declared in LifeCycleHelper.
        val state = LifeCycleHelper::class.java.getDeclaredField("state").apply { isAccessible = true }
        assertEquals(LifeCycleState.RESUMED, state.get(helper))
        // Pausing the activity controller pauses the hosted fragment, and the helper's state must
        // change to match.
        menu.pause()
        assertEquals(LifeCycleState.PAUSED, state.get(helper))
    }
}
