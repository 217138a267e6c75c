/*
 * Runs the menu screen: it binds MenuViewModel into the layout, refreshes the user state, and
 * turns the view model's navigation events into fragments stacked on the layout_menu container
 * through showFragment. Window insets are handled on the root layout, sizing a status-bar overlay
 * and lifting the bottom overlay above a visible navigation bar. Deep links go to MainActivity and
 * this screen closes. An open_setting extra opens the settings fragment as soon as the screen is
 * created.
 */
package com.naver.naveraudio.ui.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.OrientationFixActivity
import app.audio.ui.ViewModelHelper
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.naver.naveraudio.ui.interests.ManageInterestsActivity
import com.naver.naveraudio.ui.main.MainActivity
import app.databinding2.PlaylistItemBindingBase
import app.login3.LoginManager2
import app.ui.common.FragmentDestination as MenuEventType
import app.ui.common.MenuViewModel
import app.theme.StatusBarStyler
import app.theme.StatusBarUtils
import app.theme.ThemePresets
import app.util2.EventTracker
import app.util2.ResourceUtils

class MenuActivity : OrientationFixActivity() {
    val binding: PlaylistItemBindingBase by lazy { DataBindingHelper.setContentBinding(this, R.layout.activity_home_menu) }

    private val viewModel: MenuViewModel by lazy { ViewModelHelper.getActivityViewModel(this, MenuViewModel::class.java) }

    override fun getTransitionDirection(): AnimationDirection = AnimationDirection.LEFT

    /**
     * Passes the link to MainActivity and finishes, so the menu does not stay behind the screen
     * the link opens.
     */
    override fun handleDeepLink(schemeUri: Uri) {
        MainActivity.startWithSchemeUri(this@MenuActivity, schemeUri)
        finish()
    }

    /**
     * Uses add rather than replace, so earlier fragments stay underneath and Back pops them one at
     * a time. commitAllowingStateLoss does not throw if the activity state was already saved.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.layout_menu, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Opens interest management only when request 10001 returns and the user is now logged in.
        // Any other result, or a login that is still missing, does nothing here.
        if (requestCode == 10001 && LoginManager2.isLoggedIn()) {
            ManageInterestsActivity.start(this@MenuActivity, true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.updateSite("menu")

        binding.setItemModel(viewModel)
        setupWindowInsets(binding.rootLayout)
        viewModel.refreshUserState()
        observeViewModel()

        // The extra is copied into a fresh bundle, so SettingFragment gets only the open_setting
        // value and not the whole intent.
        if (intent.hasExtra("open_setting")) {
            val extras = Bundle().apply {
                putString("open_setting", intent.getStringExtra("open_setting"))
            }
            showFragment(SettingFragment.newInstance(extras))
        }
    }

    private fun observeViewModel() {
        viewModel.navigationEvents.observe(this) { eventType ->
            when (eventType) {
                MenuEventType.ON_FRAGMENT_MY_CHANNELS -> {
                    // A missing count falls back to 0, so the fragment still opens, showing a
                    // count of zero.
                    val channelCount = viewModel.channelCount.value?.toInt() ?: 0
                    val fragment = MyChannelsFragment.newInstance(channelCount)
                    showFragment(fragment)
                }

                MenuEventType.ON_FRAGMENT_VERSION -> showFragment(VersionFragment.newInstance())

                MenuEventType.ON_FRAGMENT_SETTING -> showFragment(SettingFragment.newInstance(null))

                else -> {}
            }
        }

        // Zero shows the plain coupon label. Any other count is formatted into coupon_box, so 3
        // gives that text with 3 filled in.
        viewModel.couponCount.observe(this) {
            if (it != 0) {
                binding.progressLayout.couponText.text =
                    ResourceUtils.getFormattedString(R.string.coupon_box, it)
            } else {
                binding.progressLayout.couponText.text =
                    ResourceUtils.getString5(R.string.menu_coupon)
            }
        }
    }

    private fun setupWindowInsets(view: View) {
        // The preset is fixed, so which branch runs depends only on what isTranslucent reports for
        // it.
        val theme = ThemePresets.blackIconTranslucentTheme

        if (theme.isTranslucent()) {
            StatusBarUtils.addStatusBarHeight(view)
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                applyStatusBarInsets(insets)
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                applyNavigationBarInsets(insets)
            }
        }

        StatusBarStyler.applyTheme(this, theme)
    }

    /**
     * Returns the insets it received via also, so they pass on unchanged after the divider and
     * margin are set.
     */
    private fun applyStatusBarInsets(insets: WindowInsetsCompat) = insets.also {
        // Set statusbarMask height for status bar overlay
        binding.overlayDivider.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The divider's height becomes the status bar's top inset. For example, a 24 px
                // inset makes it exactly cover the bar area.
                height = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }
        }

        // Adjust bottomContainer for edge-to-edge support
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        // A visible navigation bar with a 48 px bottom inset gives a margin of 48. A hidden bar
        // gives 0, so the overlay reaches the screen edge. Only MarginLayoutParams are updated
        // below.
        val bottomMargin = if (isNavigationBarVisible) {
            navigationBars.bottom
        } else {
            0
        }

        binding.overlayLayout.layoutParams.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                params.bottomMargin = bottomMargin
                binding.overlayLayout.layoutParams = params
            }
        }
    }

    private fun applyNavigationBarInsets(insets: WindowInsetsCompat) = insets.also {
        // Adjust bottomContainer for edge-to-edge support
        val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        val bottomMargin = if (isNavigationBarVisible) {
            navigationBars.bottom
        } else {
            0
        }

        binding.overlayLayout.layoutParams.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                params.bottomMargin = bottomMargin
                binding.overlayLayout.layoutParams = params
            }
        }
    }

    /**
     * Logs the header close event first, so it is recorded before the activity finishes.
     */
    fun onFinish(view: View) {
        EventTracker.trackEventChecked(
            "menu", "header",
            "close"
        )
        finish()
    }

    companion object
}
