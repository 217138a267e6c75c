/*
 * Stateless view helpers. They switch a view between visible-and-clickable and
 * invisible-and-unclickable, look up resources with a fallback of 0 when one is missing, convert
 * dp, read the screen size, restyle a short Snackbar and hit-test a touch. The hit test,
 * viewToRect, uses getAbsoluteLocation to put the view's bounds in the coordinate space of its
 * nearest RecyclerView ancestor before checking the event point.
 */
package com.naver.audioeditor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;

public abstract class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Adds getX and getY (which include translation) of the view and of each ancestor, stopping
     * before the first RecyclerView ancestor, so the result is relative to that RecyclerView. With
     * no RecyclerView above, it sums up to the topmost View.
     */
    private static float[] getAbsoluteLocation(View view) {
        float[] position = new float[2];

        do {
            position[0] += view.getX();
            position[1] += view.getY();

            if (!(view.getParent() instanceof View)) {
                return position;
            }

            view = ((View) view.getParent());
            LogUtils.d(view.toString());
        } while (!(view instanceof RecyclerView));

        return position;
    }

    /**
     * view Active 시키기 <br/>
     */
    @NonNull
    public static View active(@NonNull View view) {
        view.setVisibility(View.VISIBLE);
        view.setClickable(true);
        return view;
    }

    /**
     * view Active 시키고 click listener 등록하기<br/>
     */
    @NonNull
    public static View activeAndRegistClickListener(@NonNull View view, View.OnClickListener listener) {
        active(view).setOnClickListener(listener);
        return view;
    }

    /**
     * dp 값을 px 값으로 변경한다.
     */
    public static int covertDpToPx(Resources res, int dp) {
        // The result is truncated, not rounded: 3 dp at density 1.5 gives 4 px, where
        // DrawUtils.dpToPx gives 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    @ColorInt
    public static int getColor(Resources resources, @ColorRes int resId) {
        // From API 23 the theme-aware overload is called with no theme; older versions only have
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(resId, null);
        } else {
            return resources.getColor(resId);
        }
    }

    /**
     * dimension 가져오기
     */
    public static float getDimension(@NonNull Context context, @DimenRes int resId) {
        try {
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A missing resource is logged with printStackTrace and yields 0 instead of throwing.
        return 0;
    }

    /**
     * dimension 가져오기
     */
    public static int getDimensionPixel(@NonNull Context context, @DimenRes int resId) {
        try {
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * view 비활성화<br/>
     */
    public static void inActive(@NonNull View view) {
        // INVISIBLE keeps the view's layout space, and clearing the listener undoes
        // activeAndRegistClickListener.
        view.setVisibility(View.INVISIBLE);
        view.setClickable(false);
        view.setOnClickListener(null);
    }

    public static int[] screenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return new int[]{point.x, point.y};
    }

    public static void showBottomMessage(View view, @StringRes int message) {
        showCustomSnackbar(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    public static void showBottomMessage(View view, String message) {
        showCustomSnackbar(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    private static void showCustomSnackbar(Snackbar snackbar) {
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        // Padding is cleared and the height is forced to ap_snack_view_height, which becomes 0 if
        // getDimensionPixel cannot find it.
        snackbarLayout.getLayoutParams().height = ViewUtils.getDimensionPixel(snackbarLayout.getContext(), R.dimen.ap_snack_view_height);
        TextView textView = snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        // The built-in text view is hidden but kept, because its text, already resolved by
        // Snackbar.make from either a resource id or a string, is copied into the custom layout.
        textView.setVisibility(View.INVISIBLE);
        final View customView = LayoutInflater.from(snackbarLayout.getContext()).inflate(R.layout.snackbar_custom, snackbarLayout, false);
        UiCommonTextView tx = customView.findViewById(R.id.snackbar_tv);
        tx.setText(textView.getText());
        // The custom view is inflated without being attached and then inserted at index 0, so it
        // becomes the first child of the Snackbar layout.
        snackbarLayout.addView(customView, 0);
        snackbar.show();
    }

    public static boolean viewToRect(View view, MotionEvent event) {
        float[] p = getAbsoluteLocation(view);

        int left = (int) p[0];
        int top = (int) p[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        Rect rect = new Rect(left, top, right, bottom);
        // The event coordinates must be in the same space as getAbsoluteLocation's result, such as
        // an event delivered to that RecyclerView. The view's current width and height set the
        // right and bottom edges.
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
