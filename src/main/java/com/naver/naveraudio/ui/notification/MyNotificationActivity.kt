/*
 * Hosts the notification screen: it applies a translucent status bar theme, binds
 * MyNotificationMenuViewModel to the layout and adds NotificationListFragment into
 * layout_notification. Three LiveData streams from that view model drive navigation: refreshEvent
 * finishes the activity, closeEvent opens the channel notification settings dialog, and message is
 * parsed as a URI and passed to MainActivity before this activity finishes. On every resume the
 * view model rechecks the notification device state, and a result with request code 10001 opens
 * interest management only for a signed-in user.
 */
package com.naver.naveraudio.ui.notification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.audio.ui.DataBindingHelper
import app.audio.ui.OrientationFixActivity
import app.audio.ui.ViewModelHelper
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import com.naver.naveraudio.ui.main.MainActivity
import app.databinding2.EndTitleBinding
import app.login3.LoginManager2
import app.notice.ChannelNotificationSettingDialog
import notification.MyNotificationMenuViewModel
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.util2.EventTracker
import app.util2.PermissionHelper

class MyNotificationActivity : OrientationFixActivity() {
    private val viewModel by lazy {
        ViewModelHelper.getActivityViewModel(this, MyNotificationMenuViewModel::class.java)
    }

    val binding: EndTitleBinding by lazy { DataBindingHelper.setContentBinding(this, R.layout.activity_notification_menu) }

    /**
     * Observers are bound to this activity's lifecycle, so they deliver only while it is at least
     * started and are removed when it is destroyed.
     */
    private fun observeViewModel() {

        viewModel.refreshEvent.observe(this, Observer {
            finishOnEvent(it)
        })

        viewModel.closeEvent.observe(this, Observer {
            showPushDialog(it)
        })

        viewModel.message.observe(this, Observer {
            openScheme(it)
        })
    }

    override fun getTransitionDirection(): AnimationDirection = AnimationDirection.LEFT

    /**
     * Reading binding here first runs its lazy setContentBinding, so the content view exists
     * before the fragment is added into layout_notification.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("notification")
        binding.viewModel = viewModel
        openPermissionSettings()
        observeViewModel()
        addFragment(NotificationListFragment.create())
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the foreground, including after the system notification settings
        // opened from the dialog are closed; ?. skips the check when no view model is bound.
        binding.viewModel?.checkNotificationDevice()
    }

    private fun finishOnEvent(event: Unit) {
        finish()
    }

    private fun showPushDialog(event: Unit) {
        EventTracker.trackEventChecked("notification_center", "setting", "push_on")
        // If newInstance returns null nothing is shown; otherwise the first callback turns the
        // push setting on through the view model and the second opens the system notification
        // settings.
        ChannelNotificationSettingDialog.newInstance(
            NotificationManagerCompat.from(applicationContext),
            { viewModel.updatePushSetting(true) },
            { PermissionHelper.openNotificationSettings(this) },
            true
        )?.show(supportFragmentManager, null)
    }

    private fun openScheme(scheme: String) {
        val uri = Uri.parse(scheme)
        handleDeepLink(uri)
    }

    override fun handleDeepLink(schemeUri: Uri) {
        MainActivity.startWithSchemeUri(this, schemeUri)
        // Finishing right after starting MainActivity removes this screen, so the link opens in
        // the main screen rather than above the notification list.
        finish()
    }

    private fun openPermissionSettings() {
        StatusBarStyler.applyTheme(this, ThemePresets.blackIconTranslucentTheme)
    }

    private fun addFragment(fragment: Fragment) {
        // commitAllowingStateLoss commits even after the activity state was saved, at the cost
        // that the add can be lost if the activity is later restored from that state.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.layout_notification, fragment)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continue to interest management once the user is signed in
        if (requestCode == 10001) {
            if (LoginManager2.isLoggedIn()) {
                ManageInterestsActivity.start(this, true, false)
            }
        }
    }
}
