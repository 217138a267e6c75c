/*
 * Measures the soft keyboard's height by showing an invisible popup over the host activity and
 * watching how the keyboard resizes the popup's window. The popup is zero pixels wide and as tall
 * as the screen. It is shown on ON_RESUME, once the activity's content view has a window token,
 * and it is dismissed on ON_DESTROY. After each layout of the popup, updateKeyboardHeight compares
 * the screen height with the bottom of the visible frame. It publishes a
 * KeyboardHeightChangedEvent through heightLiveData only when the value differs from the last one.
 */
package com.naver.naveraudio.ui.utils

import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.image.KeyboardHeightChangedEvent
import playback.log.Logger2 as Logger
import java.lang.ref.WeakReference

/**
 * 키보드 높이 이벤트를 핸들링하는 클래스.
 */
class KeyboardHeightProvider(
    private val hostActivity: FragmentActivity
) : PopupWindow(hostActivity), LifecycleObserver {

    /**
     * Held weakly and used only as the anchor that the popup is shown on; it is cleared on
     * destroy.
     */
    private val contentViewRef = WeakReference(hostActivity.findViewById<View>(android.R.id.content))
    private val mutableHeightLiveData = MutableLiveData<KeyboardHeightChangedEvent>()
    val heightLiveData: LiveData<KeyboardHeightChangedEvent> get() = mutableHeightLiveData

    private fun updateKeyboardHeight(contentView: View?) {
        contentView ?: return

        val wm = ContextCompat.getSystemService(contentView.context, WindowManager::class.java) ?: return
        val screenSize = Point().apply { wm.defaultDisplay.getSize(this) }
        val rect = Rect().apply(contentView::getWindowVisibleDisplayFrame)

        // The previous height is read from the last published event, so the first measurement is
        // compared against 0.
        val prev = mutableHeightLiveData.value?.newHeight ?: 0
        // The height is the part of the screen below the visible frame: for example, a screen
        // height of 2000 with a visible bottom of 1200 gives 800.
        var current = screenSize.y - rect.bottom

        // On API 28 and above, the top display-cutout inset is added to the measured value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            current += hostActivity
                .window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
        }

        // Equal values publish nothing, so observers see only changes, each carrying both the old
        // and the new height.
        if (current == prev) return
        // Setting value needs the main thread, which holds because this runs from the layout
        // listener.
        mutableHeightLiveData.value = KeyboardHeightChangedEvent(prev, current)
        Logger.debug("Keyboard height changed: $prev >> $current")
    }

    init {
        /*
         * 루트 뷰 생성
         */
        val rootView = FrameLayout(hostActivity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // This runs after every layout of the popup, including the resize caused by the
            // keyboard. Here contentView is the popup's own content view, read when the listener
            // fires, so it is the rootView assigned below.
            viewTreeObserver.addOnGlobalLayoutListener {
                updateKeyboardHeight(contentView)
            }
        }

        contentView = rootView
        hostActivity.lifecycle.addObserver(this)

        /*
         * PopupWindow 설정
         */
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // A width of zero keeps the popup invisible, while the MATCH_PARENT height lets it span
        // the screen for measuring.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) fun onActivityResume() {
        // This guard keeps repeated resumes from showing the popup twice.
        if (isShowing) return
        if (hostActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val hostView = contentViewRef.get().takeIf { it != null } ?: return
            // Posting defers showPopup until the content view's message queue runs, by which point
            // it normally has a window token; showPopup still checks for one.
            hostView.post { showPopup(hostView, this) }
        } else {
            Logger.warn("Activity is not in a valid state to show the PopupWindow.")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) fun onActivityDestroy() {
        contentViewRef.clear()
        dismiss()
    }

    companion object {

        private fun showPopup(hostView: View?, provider: KeyboardHeightProvider) {
            // Without a window token the popup cannot be attached, so this logs a warning and
            // returns; the next ON_RESUME tries again.
            if (hostView?.windowToken == null) {
                Logger.warn("Initialization failed.")
                return
            }
            // ColorDrawable(0) is a fully transparent background.
            provider.setBackgroundDrawable(ColorDrawable(0))
            provider.showAtLocation(hostView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
