/*
 * Dialog fragment whose window is full width, sized to its content, anchored to the bottom with a
 * slide animation and dims what lies behind it. While it is open the host activity's system bars
 * use the black theme, and dismissing it switches them to the white theme. The window attributes
 * are set in onCreateView and its size again in onStart.
 */
package app.audio.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import app.theme.SystemBarTheme
import com.naver.naveraudio.R

/**
 * 화면 아래쪽에 붙어 나오는 다이얼로그를 만들어 주는 베이스 클래스
 */
open class SlidingBottomDialogFragment : AppCompatDialogFragment() {

    /**
     * Dim strength behind the dialog, from 0 for none to 1 for fully black.
     */
    private val dimAmount = 0.6f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val params = WindowManager.LayoutParams()
        // requireDialog throws IllegalStateException when the fragment is not shown as a dialog.
        val dialog = requireDialog()
        val window = dialog.window

        setStyle(STYLE_NORMAL, R.style.AppTheme)
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            // Starting from the window's current attributes keeps every field not set below.
            params.copyFrom(it.attributes)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.windowAnimations = R.style.SlidingBottomDialogAnimation
            params.gravity = Gravity.BOTTOM // 아래
            // OR keeps the flags already set and adds the dim.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = dimAmount
            it.attributes = params
        }

        applyTheme(SystemBarTheme.ThemeType.BLACK_THEME)
        return v
    }

    override fun onStart() {
        super.onStart()
        requireDialog().window?.let {
            // Runs on every start, after onCreateView, so the full-width size is set again each
            // time the dialog becomes visible.
            applyFullWidth(it)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Always switches to the white theme, whatever theme was in use before the dialog opened.
        applyTheme(SystemBarTheme.ThemeType.WHITE_THEME)
    }

    /**
     * 라이프사이클에 따라 theme 적용.
     */
    protected fun applyTheme(theme: SystemBarTheme.ThemeType?) {
        // A null theme, or a fragment with no activity, leaves the system bars unchanged.
        if (theme == null) return
        activity?.let {
            SystemBarTheme.utils.applyTheme(it, theme)
        }
    }

    private fun applyFullWidth(window: Window) {
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
