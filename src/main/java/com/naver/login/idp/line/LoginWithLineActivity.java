/*
 * Runs LINE login through the LINE SDK's login intent. onCreate sets the shared context and starts
 * the login at once. startLogin builds the config from the channel id resource and launches the
 * SDK screen with request code 600. onActivityResult reads the SDK result back and reports a
 * success (with access token and ID token) or a cancellation to the base helpers.
 */
package com.naver.login.idp.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.naver.login.idp.base.BaseIDPLoginActivity;
import com.nhn.android.login.LoginDefine;
import com.naver.naveraudio.R;

import java.util.Arrays;

public class LoginWithLineActivity extends BaseIDPLoginActivity {
    @Override
    public final void startLogin() {
        super.startLogin();
        // The channel id is read from a string resource, so it must be defined for the build.
        LineAuthenticationConfig config = new LineAuthenticationConfig.Builder(context.getString(R.string.nid_line_channel_id)).build();
        Intent loginIntent = LineLoginApi.getLoginIntent(context, config, new LineAuthenticationParams.Builder().scopes(Arrays.asList(new Scope[]{Scope.c, Scope.d, Scope.e})).build());
        // Request code 600 is checked again in onActivityResult, and results with any other code
        // are ignored.
        startActivityForResult(loginIntent, 600);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (requestCode != 600) {
            boolean debug = LoginDefine.DEBUG;
            return;
        }
        LineLoginResult lineResult = LineLoginApi.getLoginResultFromIntent(intent);
        // Only SUCCESS and CANCEL call a base helper. Any other response code returns without
        // notifying the base class.
        switch (lineResult.getResponseCode()) {
            case SUCCESS:
                String token = lineResult.getLineCredential().getAccessToken().getTokenString();
                String idToken = lineResult.g().f();
                new StringBuilder("onSuccessProcess | idToken : ").append(idToken);
                // The user id is passed as null, so the user's identity travels in the ID token
                // alongside the access token.
                BaseIDPLoginActivity.onLoginSucceededWithIdToken((Activity) context, com.naver.login.idp.IDPType.LINE, token, null, idToken);
                return;
            case CANCEL:
                BaseIDPLoginActivity.onLoginCanceled((Activity) context);
                return;
            default:
                if (LoginDefine.DEBUG) {
                    lineResult.e();
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before startLogin, which reads resources through it.
        context = this;
        startLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
