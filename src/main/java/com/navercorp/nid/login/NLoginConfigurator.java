package com.navercorp.nid.login;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

/**
 * What the app sets on the login screens.
 */
public final class NLoginConfigurator {

    private static int titleImgResId;
    private static int titleImgWidthResId;
    private static int titleImgHeightResId;

    private NLoginConfigurator() {
    }

    /**
     * The logo the login screens show as their title, and its size.
     */
    public static void setTitleImgResId(@DrawableRes int resId, @DimenRes int widthResId, @DimenRes int heightResId) {
        titleImgResId = resId;
        titleImgWidthResId = widthResId;
        titleImgHeightResId = heightResId;
    }

    public static boolean isOtherSigningApp() {
        return LoginDefine.isOtherSigningApp;
    }
}
