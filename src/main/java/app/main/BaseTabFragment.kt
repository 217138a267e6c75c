/*
 * Base for tab pages: it styles the status bar after the view is created and can turn off fragment
 * transition animations for all tab fragments. Subclasses override the open properties to change
 * direction, navigation mode, theme, naming, transparency and status bar padding.
 * ControllerFragment subclasses skip the status bar handling here.
 */
package app.main

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import app.audio.ui.AudioClipFragment
import app.theme.StatusBarStyler
import app.theme.StatusBarUtils
import app.theme.ThemePresets
import app.theme.ThemeStyle
import app.ui.base.ControllerFragment
import com.naver.naveraudio.legacy.enums.AnimationDirection

abstract class BaseTabFragment : AudioClipFragment() {

    /**
     * The flag is shared by every BaseTabFragment instance, so one call affects all later
     * transitions.
     */
    companion object AnimationSettings {
        private var disallowAnimation = false
        fun setDisallowAnimation(disallow: Boolean) {
            disallowAnimation = disallow
        }
    }

    /**
     * Returned in place of the normal animation, so an enter or exit transition completes at once.
     */
    class ZeroDurationAnimation : Animation() {
        init {
            duration = 0L
        }
    }

    open val animationDirection: AnimationDirection
        get() = AnimationDirection.LEFT
    open val navigationMode: NavigationMode
        get() = NavigationMode.ADD


    open val statusBarTheme: ThemeStyle
        get() = ThemePresets.DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN

    abstract val pageName: String

    /**
     * Defaults to the runtime class's fully qualified name, for example "app.main.SomeTab" for a
     * subclass SomeTab.
     */
    open val screenName: String
        get() = this::class.java.name

    open val isTransparent: Boolean
        get() = false

    open val isStatusBarVisible: Boolean
        get() = true

    /**
     * Adds status bar height to the view only when the bar is visible; the theme is applied in
     * both cases.
     */
    private fun setupStatusBar(view: View) {
        if (this is ControllerFragment<*, *>) {
            // ControllerFragment 가 담당함
        } else {
            if (isStatusBarVisible) {
                StatusBarUtils.addStatusBarHeight(view)
            }

            StatusBarStyler.applyTheme(activity, statusBarTheme)
        }
    }

    /**
     * Re-applies statusBarTheme, so a subclass whose theme changes after creation can refresh the
     * bar.
     */
    open fun updateStatusBar() {
        if (this is ControllerFragment<*, *>) {
            // ControllerFragment 가 담당함
        } else {
            StatusBarStyler.applyTheme(activity, statusBarTheme)
        }

    }

    open fun onPrepareExit() {}

    enum class NavigationMode {
        ADD, REPLACE
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (disallowAnimation) {
            return ZeroDurationAnimation()
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * The status bar is set up after super returns, once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStatusBar(view)
    }
}
