package com.navercorp.nid.login;

import android.content.pm.ActivityInfo;

/**
 * Settings of the login SDK. The service values are set once by the app's initialisation; the
 * others keep their defaults unless the app changes them.
 */
public final class LoginDefine {

    private LoginDefine() {
    }

    public static final String VERSION = "5.0.0";
    public static final String ENCODE_MODE_URL = "UTF-8";

    /** Service code of the app, sent with every request. */
    public static String SVC = "";
    /** Extra logs and checks for the app's developers. */
    public static boolean DEVELOPER_VERSION = false;
    /** Debug logs of the SDK. */
    public static boolean DEBUG = false;

    /** Request timeout in milliseconds. */
    public static int TIMEOUT = 10000;
    /** Seconds after which a single sign-on refreshes the session cookie again. */
    public static long COOKIE_REFRESH_TIME = 60 * 60;

    public static boolean USE_SSO_LOGIN = true;
    public static boolean USE_GROUP_ID = false;
    /** Whether the NNB cookie goes out with the session cookies. */
    public static boolean MANAGING_NNB = true;
    /** The app is signed with another key than the account authenticator's app. */
    public static boolean isOtherSigningApp = false;

    public static boolean SHOW_TITLE_BACKBTN = true;
    public static boolean ORIENTATION_LOCK = false;
    public static int ORIENTATION_LOCK_DIRECTION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public static boolean TURN_ON_TRANSITION = false;
    public static boolean IS_TRANSITION_WEBVIEW = false;
    public static int FORWARD_ENTER_ANIMATION_RES_ID = android.R.anim.fade_in;
    public static int FORWARD_EXIT_ANIMATION_RES_ID = android.R.anim.fade_out;
    public static int BACK_ENTER_ANIMATION_RES_ID = android.R.anim.fade_in;
    public static int BACK_EXIT_ANIMATION_RES_ID = android.R.anim.fade_out;
}
