// Stand-in: the screen helper of the maker's base UI SDK, which no registry serves; only the
// dp-to-pixel conversion that the in-app web view's layout calls, at the display's density.
package com.nhn.android.baseui;

import android.content.res.Resources;

public final class ScreenInfo {
    private ScreenInfo() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
