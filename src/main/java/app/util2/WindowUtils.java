/*
 * Checks whether an activity can still be used and colours the status bar of a window.
 */
package app.util2;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    // Activity가 null이거나 종료 중인 상태인지 확인
    public static boolean isActivityUnavailable(Activity activity) {
        if (activity == null) return true;
        if (activity.isFinishing()) return true;
        return false;
    }

    public static void applyStatusBarColor(Window window, int color) {
        // The flag makes the window draw the system bar backgrounds, which setStatusBarColor needs
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
