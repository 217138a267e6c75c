/*
 * A notice browser activity that slides in and out from the bottom and, on Android 11 and later,
 * draws behind the system bars. On those versions, onCreate turns off decor fitting, sets the
 * navigation bar to the theme color or a fallback, and makes the status bar transparent.
 * onWindowFocusChanged repeats the navigation bar styling each time focus returns. After layout,
 * an insets listener on the browser view pads it so content stays between the status bar and a
 * visible navigation bar. The companion opens the activity for a URI or a URL string.
 */
package com.naver.naveraudio.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.nhn.android.navernotice.NaverNoticeBrowser
import com.nhn.android.navernotice.NaverNoticeWebViewFragment
import playback.log.Logger2
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.util2.KeyboardUtils
import app.util2.TransitionAnimations
import app.webview.NoticeWebViewFragment

class MenuWebView : NaverNoticeBrowser() {
    override fun createWebViewFragment(): NaverNoticeWebViewFragment {
        return NoticeWebViewFragment()
    }

    /**
     * The keyboard is hidden before the activity closes; the transition override after
     * super.finish sets the closing animation.
     */
    override fun finish() {
        KeyboardUtils.hideKeyboard(this)
        super.finish()
        val direction = AnimationDirection.BOTTOM
        overridePendingTransition(TransitionAnimations.enterAnimation(direction), TransitionAnimations.exitAnimation(direction))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)

            // 테마에서 navigationBarColor 읽기
            val a = obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))
            // Zero is the default when the attribute is unset, so a theme color of fully
            // transparent black also goes to the fallback.
            val navColor = a.getColor(0, 0)
            a.recycle()

            // 테마 색상 적용
            if (navColor != 0) {
                window.navigationBarColor = navColor
            } else {
                // 폴백: 테마에 설정되지 않은 경우 기본 색상
                val fallbackColor = ContextCompat.getColor(this, R.color.home_item_layout_bg)
                window.navigationBarColor = fallbackColor
            }

            // 상태바 투명 처리
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }

        val direction = AnimationDirection.BOTTOM
        overridePendingTransition(TransitionAnimations.enterAnimation(direction), TransitionAnimations.exitAnimation(direction))
    }

    override fun onCreateLayout() {
        super.onCreateLayout()
        setupStatusBarInsets()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Styling is reapplied on each focus gain, not only once in onCreate.
        if (hasFocus) applyNavigationBarStyle()
    }

    private fun applyNavigationBarStyle() {
        val sdk = Build.VERSION.SDK_INT

        if (sdk >= Build.VERSION_CODES.R) {
            // 테마에서 색상 읽기
            val a = obtainStyledAttributes(intArrayOf(android.R.attr.navigationBarColor))
            val navColor = a.getColor(0, 0)
            a.recycle()

            if (navColor != 0) {
                window.navigationBarColor = navColor
            } else {
                // 폴백
                val fallbackColor = ContextCompat.getColor(this, R.color.home_item_layout_bg)
                window.navigationBarColor = fallbackColor
            }
        }

        // Contrast enforcement is attempted only on API level 35 and up; a failure is logged, and
        // the colors set above stay.
        if (sdk >= 35) {
            // API 35+: 내비게이션 바 대비 강제
            try {
                window.setNavigationBarContrastEnforced(true)
            } catch (e: Exception) {
                Logger2.exception(e, "Failed to set navigation bar contrast enforcement")
            }
        }
    }

    /**
     * 상태바 인셋 처리 설정
     */
    private fun setupStatusBarInsets() {
        val theme = ThemePresets.blackIconTranslucentTheme

        // 1. 상태바 높이 계산
        val statusBarHeight = resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0

        // 2. 테마 적용
        StatusBarStyler.applyTheme(this, theme)

        // 3. 인셋 리스너 등록
        ViewCompat.setOnApplyWindowInsetsListener(naverNoticeBrowserView) { v, insets ->
            applyInsetPadding(statusBarHeight, v, insets)
        }
    }

    /**
     * Sets the padding outright rather than adding to it, so repeated insets passes do not pile
     * up. For example, a visible 48 px navigation bar gives a bottom padding of 48, and a hidden
     * one gives 0. The insets are returned unconsumed.
     */
    private fun applyInsetPadding(
        statusBarHeight: Int, v: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())

        // 하단 패딩: 내비게이션 바가 보일 때만 적용, 숨겨지면 0
        val bottomPadding = if (isNavigationBarVisible) bottomInset else 0

        v.setPadding(
            v.paddingLeft,
            statusBarHeight,  // 한 번만 적용
            v.paddingRight,
            bottomPadding
        )

        return insets
    }

    companion object {
        private fun buildIntent(context: Context, uri: Uri): Intent {
            return Intent(context, MenuWebView::class.java).apply {
                // NEW_TASK lets a non-Activity context start it; SINGLE_TOP reuses an instance
                // already at the top instead of stacking another.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                data = uri
            }
        }

        fun launch(context: Context, uri: Uri) {
            context.startActivity(buildIntent(context, uri))
        }

        fun launchUrl(context: Context, url: String) {
            // The string is parsed without validation, and the resulting URI is passed as the
            // intent data.
            launch(context, Uri.parse(url))
        }
    }
}
