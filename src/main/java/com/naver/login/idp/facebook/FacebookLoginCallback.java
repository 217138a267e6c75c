/*
 * Relays the Facebook SDK's login outcome to the shared login helpers of the owning activity.
 * Success forwards the access token and user id, and cancel reports a cancellation. An error logs
 * out, records the failure in global status, and then either retries through the activity or
 * reports the failure, depending on the error count.
 */
package com.naver.login.idp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.naver.login.idp.IDPLoginStatus;
import com.naver.login.idp.base.BaseIDPLoginActivity;
import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.naver.naveraudio.R;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Owning activity, whose context field must already be set (its onCreate does this before
     * registering the callback), because every outcome casts that context to Activity.
     */
    final LoginWithFacebookActivity loginActivity;

    FacebookLoginCallback(LoginWithFacebookActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCancel() {
        BaseIDPLoginActivity.onLoginCanceled((Activity) this.loginActivity.context);
    }

    @Override
    public void onError(FacebookException error) {
        String tag = LoginWithFacebookActivity.TAG;
        new StringBuilder("snslogin - facebook error, e:").append(error.getMessage());
        // The SDK session is cleared on both the retry path and the failure path, so no partial
        // session survives an error.
        LoginManager.getInstance().logOut();
        NLoginGlobalStatus.onSnsLoginError();
        // If the count read after onSnsLoginError is 2 or more, the flow shows the error toast and
        // fails. If it is 1 or less, it shows the retry toast and starts a new login.
        if (IDPLoginStatus.getSnsLoginErrorCount() > 1) {
            Toast.makeText(this.loginActivity.context, R.string.nloginresource_string_snslogin_error, 0).show();
            BaseIDPLoginActivity.onLoginFailed((Activity) this.loginActivity.context, error.getMessage());
            return;
        }
        Toast.makeText(this.loginActivity.context, R.string.nloginresource_string_snslogin_retry, 0).show();
        // Calls startFacebookLogin directly because startLogin's loginStarted guard would block a
        // second attempt.
        this.loginActivity.startFacebookLogin();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        if (LoginDefine.DEBUG) {
            String tag = LoginWithFacebookActivity.TAG;
            new StringBuilder("(facebook) ac: ").append(token.getToken()).append(", uid:").append(token.getUserId());
        }
        // The token string and user id both come from the same AccessToken.
        BaseIDPLoginActivity.onLoginSucceeded((Activity) this.loginActivity.context, com.naver.login.idp.IDPType.FACEBOOK, token.getToken(), token.getUserId());
    }
}
