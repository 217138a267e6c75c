package webpage;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.customview.HeaderView;

import app.theme.StatusBarStyler;
import app.theme.ThemeStyle;

/**
 * Sets up the header of a screen that shows a web page: the owner's status bar theme, the header's
 * colour (0 keeps the layout's), and the action that the back key runs.
 */
public class WebPageHelper {

    public void setupHeader(HeaderView headerView, @Nullable Activity owner, ThemeStyle theme, @ColorInt int headerColor, final Runnable onBack) {
        if (headerColor != 0) {
            headerView.setBackgroundColor(headerColor);
        }
        if (owner == null) {
            return;
        }
        StatusBarStyler.applyTheme(owner, theme);
        if (owner instanceof ComponentActivity) {
            ((ComponentActivity) owner).getOnBackPressedDispatcher().addCallback((ComponentActivity) owner, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBack.run();
                }
            });
        }
    }
}
