/*
 * Base activity that lets content draw behind the system bars on R and later, with a transparent
 * status bar and a navigation bar colored from the theme or a fallback color. The color is applied
 * in onCreate, again on window attach, and again with contrast enforcement on each focus gain.
 * Subclasses pick the open and close animation through getTransitionDirection, must handle deep
 * links, and can install inset listeners that keep a snackbar anchor or scrolling content clear of
 * the navigation bar.
 */
package app.audio.ui

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util2.TransitionAnimations
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import playback.log.Logger2

abstract class EdgeToEdgeActivity : AppCompatActivity() {

    /**
     * Repeats applyNavigationBarColor's color choice and, from VANILLA_ICE_CREAM on, also turns on
     * navigation bar contrast enforcement.
     */
    private fun applyWindowStyle() {
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            val a = obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))
            // An unset attribute and one set to transparent both give Color.TRANSPARENT here, and
            // both lead to the fallback color.
            val themeColor = a.getColor(0, Color.TRANSPARENT)
            // The TypedArray must not be read after recycle.
            a.recycle()

            if (themeColor != Color.TRANSPARENT) {
                window.navigationBarColor = themeColor
            } else {
                val fallbackColor = ContextCompat.getColor(this, R.color.home_item_layout_bg)
                window.navigationBarColor = fallbackColor
            }
        }

        if (VERSION.SDK_INT >= VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                // Any failure is only logged, so focus handling carries on.
                window.isNavigationBarContrastEnforced = true
            } catch (e: Exception) {
                Logger2.logError(e, "Failed to set navigation bar contrast enforcement")
            }
        }
    }

    private fun applyNavigationBarColor() {
        // Below R the window keeps the theme's own navigation bar color.
        if (VERSION.SDK_INT < VERSION_CODES.R) return

        val a = obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))
        val themeColor = a.getColor(0, Color.TRANSPARENT)
        a.recycle()

        if (themeColor != Color.TRANSPARENT) {
            window.navigationBarColor = themeColor
        } else {
            val fallbackColor = ContextCompat.getColor(this, R.color.home_item_layout_bg)
            window.navigationBarColor = fallbackColor
        }
    }

    /**
     * Color comes first, then the system bar setup, then the enter animation, requested while the
     * transition that opened this activity is still pending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyNavigationBarColor()
        configureSystemBars()
        applyEnterTransition()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (VERSION.SDK_INT >= VERSION_CODES.R) {
            applyNavigationBarColor()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            applyWindowStyle()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish and uses the same animation pair as applyEnterTransition.
        applyExitTransition()
    }

    abstract fun handleDeepLink(uri: Uri)
    /**
     * Default NONE; the returned direction chooses the animations for both opening and finishing.
     */
    protected open fun getTransitionDirection(): AnimationDirection {
        return AnimationDirection.NONE
    }

    private fun applyEnterTransition() {
        val direction = getTransitionDirection()
        overridePendingTransition(
            TransitionAnimations.enterAnimation(direction),
            TransitionAnimations.exitAnimation(direction)
        )
    }

    private fun applyExitTransition() {
        val direction = getTransitionDirection()
        overridePendingTransition(
            TransitionAnimations.enterAnimation(direction),
            TransitionAnimations.exitAnimation(direction)
        )
    }

    protected open fun configureSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Once the decor stops fitting system windows, content runs under both bars, which is
            // why the inset helpers below exist.
            window.setDecorFitsSystemWindows(false)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }

    /**
     * Listens on contentView, or on the decor view when it is null; a null bottomPadView installs
     * nothing. A view holds one insets listener, so a later call on the same target, including
     * initScrollableContentInsets, replaces this one.
     */
    protected fun initSnackBarInsets(bottomPadView: View?, contentView: View? = null) {
        bottomPadView ?: return
        (contentView ?: window.decorView).let { target ->
            ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
                applyBottomMarginListener(bottomPadView, v, insets)
            }
        }
    }

    private fun applyBottomMarginListener(
        bottomPadView: View,
        v: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val hasNavBar = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        // A hidden navigation bar counts as 0: with a visible 48px bar the margin is 48, otherwise
        // 0.
        val navigationBarHeight = if (hasNavBar) navBarInsets.bottom else 0

        val layoutParams = bottomPadView.layoutParams
        // Views whose layout params carry no margins are left unchanged; reassigning layoutParams
        // requests a new layout.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin = navigationBarHeight
            bottomPadView.layoutParams = layoutParams
        }
        // Insets go back unconsumed, so the target's children still receive them.
        return insets
    }

    protected fun initSnackBarInsets(@IdRes bottomPadViewId: Int, contentView: View? = null) {
        // An id with no matching view installs nothing.
        val bottomPadView = findViewById<View>(bottomPadViewId) ?: return
        initSnackBarInsets(bottomPadView, contentView)
    }

    /**
     * Bottom padding is set, not added, on each insets pass: a 48px bar with addedPadding 16 gives
     * 64, and a hidden bar gives 16; the other three paddings are kept.
     */
    protected fun initScrollableContentInsets(scrollView: View?, contentView: View? = null, addedPadding: Int = 0) {
        scrollView ?: return
        val target = contentView ?: window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
            applyScrollPaddingListener(scrollView, addedPadding, v, insets)
        }

    }

    private fun applyScrollPaddingListener(
        scrollView: View,
        addedPadding: Int,
        v: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val hasNavBar = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        val navigationBarHeight = if (hasNavBar) {
            navBarInsets.bottom
        } else {
            0
        }
        scrollView.setPadding(
            scrollView.paddingLeft,
            scrollView.paddingTop,
            scrollView.paddingRight,
            navigationBarHeight + addedPadding
        )
        return insets
    }
}
