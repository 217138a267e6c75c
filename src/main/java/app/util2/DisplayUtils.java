/*
 * Converts dp to pixels and reads dimension resources through the application instance. It also
 * measures the default display with and without system decorations to give screen sizes, the
 * navigation bar height and whether a navigation bar is present. hasNavigationBar first compares
 * the two display sizes and only then falls back to a system resource flag or to checks for
 * hardware keys.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.DimenRes;

import com.naver.naveraudio.MainApplication;

public class DisplayUtils {

    /**
     * dp 값을 px값으로 변환하여 반환하는 메소드
     *
     * @param dp dp값
     * @return px값
     */
    public static int dpToPx(float dp) {
        float density = MainApplication.getInstance().getResources().getDisplayMetrics().density;
        // The cast truncates toward zero. A positive dp that truncates to 0, such as 0.3 at
        // density 2.0 giving 0.6, returns 1, so a small nonzero size never vanishes.
        int calcResult = (int) (dp * density);
        return 0 < dp && calcResult == 0 ? 1 : calcResult;
    }


    public static int getDimen(@DimenRes int id) {
        return MainApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    /**
     * 화면에서 네비게이션 바를 포함한 실제 크기 (w,h)
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // With no window manager, callers get a 0 by 0 Point instead of null.
        if (wm == null) {
            return new Point();
        }
        Display d = wm.getDefaultDisplay();
        Point outPoint = new Point();
        d.getRealSize(outPoint);
        return outPoint;
    }

    /**
     * 화면에서 네비게이션 바를 제외한 크기 (w,h)
     */
    public static Point getDefaultScreenSize() {
        return getScreenSize(MainApplication.getInstance());
    }

    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return new Point();
        }
        Display d = wm.getDefaultDisplay();
        Point outPoint = new Point();
        d.getSize(outPoint);
        return outPoint;
    }


    /**
     * 네비게이션 바의 높이 (px)
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The height is looked up by name among the platform's own resources. An id of 0 means the
        // resource is absent, and 0 px is returned.
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            return resources.getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 네비게이션 바가 존재하는지 여부
     */
    public static boolean hasNavigationBar(Context context) {
        Point screen = getScreenSize(context);
        Point real = getRealScreenSize(context);
        if (screen.y < real.y) return true; // 사용 가능한 높이가 실제 높이보다 작으면 네비게이션 바가 있는 것으로 판단

        Resources resources = context.getResources();

        // When the size check finds no gap, the platform's config_showNavigationBar flag decides,
        // if that flag exists.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            // Without that flag, a bar is assumed only when the device has none of the menu, home
            // and back hardware keys.
            return !hasMenuKey && !hasHomeKey && !hasBackKey;
        }
    }

    public static boolean isHighDensity(Context context) {
        // True only at xxxhigh density, 640 dpi, or above.
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH;
    }
}
