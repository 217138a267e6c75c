/*
 * Runs Facebook login through the SDK's LoginManager singleton. onCreate sets the shared context
 * and registers a FacebookLoginCallback on a fresh CallbackManager. onResume starts the login, and
 * onActivityResult passes the SDK's result to that CallbackManager so the callback fires.
 * loginStarted survives recreation through the saved state, so a recreated activity does not open
 * a second login screen.
 */
package com.naver.login.idp.facebook;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.idp.base.BaseIDPLoginActivity;

public class LoginWithFacebookActivity extends BaseIDPLoginActivity {
    static final String TAG = LoginWithFacebookActivity.class.getSimpleName();
    /**
     * Created in onCreate. onActivityResult uses it, so the result must not arrive before
     * onCreate.
     */
    private CallbackManager callbackManager;
    /**
     * Guards startLogin so that repeated onResume calls open the login screen only once.
     */
    private boolean loginStarted = false;

    final void startFacebookLogin() {
        // Logging out first means a cached session is never reused, and every attempt asks the
        // user again.
        LoginManager.getInstance().logOut();
        // Without the Facebook app installed, the login is forced into a web view.
        if (!com.naver.login.core.util.AppUtil.isFacebookAppInstalled(context)) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        }
        LoginManager.getInstance().logInWithReadPermissions(this, NidIDPDefine.FACEBOOK_PERMISSIONS);
    }

    @Override
    public final void startLogin() {
        if (!this.loginStarted) {
            this.loginStarted = true;
            startFacebookLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Without this forwarding, FacebookLoginCallback would never receive the login result.
        this.callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookLoginCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the guard, so the resumed activity skips startLogin's launch when a login
            // was already under way.
            this.loginStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startLogin();
        checkLoginState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", this.loginStarted);
    }
}
