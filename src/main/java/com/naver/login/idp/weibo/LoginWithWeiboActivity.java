/*
 * Runs Weibo login through a web page on the portal's SNS-init endpoint and turns the page's
 * result into the base login callbacks. onCreate builds the URL and opens it in one of two ways.
 * With a Custom Tab (request 100), a local broadcast delivers the outcome to onReceive. With the
 * in-app browser (request 101), the outcome returns through onActivityResult. Both paths pass
 * type, IDP id and token to handleLoginResult.
 */
package com.naver.login.idp.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.naver.login.core.util.DeviceUtil;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.base.BaseIDPLoginActivity;
import com.naver.naveraudio.R;
import com.nhn.android.login.callback.CustomTabsListener;
import com.nhn.android.login.ui.webview.CustomTabsActivity;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;
import com.nhn.android.login.util.CustomTabsManager;
import com.nhn.android.login.util.CustomTabsManager$1;

public class LoginWithWeiboActivity extends BaseIDPLoginActivity implements CustomTabsListener {
    /**
     * Static, and rebuilt on every onCreate, so it always holds the URL for the latest instance's
     * locale and package.
     */
    private static String authUrl;

    static class AuthUrlBuilder {
        public static String buildAuthUrl(Context context) {
            // The app's package name is sent as callbackscheme, and the device locale as locale.
            return new Uri.Builder().scheme("https").authority("login.portal.example").appendPath("oauth").appendPath("global").appendPath("initSNS.nhn").appendQueryParameter("idp_cd", "weibo").appendQueryParameter("os", "android").appendQueryParameter("url", "http://www.portal.example").appendQueryParameter("locale", DeviceUtil.getLocale(context)).appendQueryParameter("svctype", "0").appendQueryParameter("postDataKey", "").appendQueryParameter("callbackscheme", context.getPackageName()).build().toString();
        }
    }

    private void handleLoginResult(String type, String idpUserId, String accessToken) {
        // If any of the three values is missing or empty, the login fails with a connection error.
        // No partial success is reported.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(idpUserId) || TextUtils.isEmpty(accessToken)) {
            BaseIDPLoginActivity.onLoginFailed(this, getString(R.string.nloginresource_connection_error_exceptional));
        } else {
            // IDPType.fromCode maps the returned type string to the provider enum.
            BaseIDPLoginActivity.onLoginSucceeded(this, IDPType.fromCode(type), accessToken, idpUserId);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 (Custom Tab) is skipped here because its outcome arrives through onReceive
        // instead.
        if (requestCode != 100) {
            // A result code of 0 (RESULT_CANCELED) propagates the cancellation to the caller and
            // closes the activity.
            if (resultCode == 0) {
                setResult(0);
                finish();
                return;
            }
            handleLoginResult(data.getStringExtra("type"), data.getStringExtra("idpid"), data.getStringExtra("token"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent;
        int requestCode;
        super.onCreate(savedInstanceState);
        authUrl = AuthUrlBuilder.buildAuthUrl(this);
        if (CustomTabsManager.isCustomTabsAvailable(this)) {
            CustomTabsManager customTabsManager = new CustomTabsManager(this);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(customTabsManager.context);
            // Listens for the ACTION_NAVER_LOGIN_CUSTOM_TAB local broadcast, with this activity as
            // the listener whose onReceive handles the outcome.
            broadcastManager.registerReceiver(new CustomTabsManager$1(customTabsManager, this, broadcastManager), new IntentFilter("ACTION_NAVER_LOGIN_CUSTOM_TAB"));
            intent = new Intent(this, CustomTabsActivity.class);
            intent.putExtra("customtab_url", authUrl);
            requestCode = 100;
        } else {
            intent = new Intent(this, NLoginInAppBrowserActivity.class);
            intent.putExtra("LINK_URL_STRING", authUrl);
            // NO_HISTORY keeps the browser page out of the back stack once it is left.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            requestCode = 101;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onReceive(Intent intent) {
        // A user_cancel extra takes priority over any result fields and ends the activity as
        // cancelled.
        if (intent.hasExtra("user_cancel")) {
            setResult(0);
            finish();
            return;
        }
        handleLoginResult(intent.getStringExtra("type"), intent.getStringExtra("idpid"), intent.getStringExtra("token"));
    }
}
