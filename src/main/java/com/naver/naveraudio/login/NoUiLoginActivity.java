/*
 * Runs the external login screen with a stub layout and no transition. onCreate records the
 * current login user id and starts login for result with request code 10001. onActivityResult
 * reads the login state back from LoginManager2 rather than from the result Intent, reports
 * success or logout, then returns the same result code to its own caller and finishes.
 */
package com.naver.naveraudio.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.login3.LoginManager2;
import app.monitor.NeloLogger;
import app.ui.base.ActivityPresenter;
import app.ui.base.BaseActivity;
import app.ui.base.EmptyFragment;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.AnimationDirection;
import com.navercorp.nid.login.NidLoginManager;

public class NoUiLoginActivity extends BaseActivity<EmptyFragment, ActivityPresenter> {


    @Override
    @NonNull
    protected EmptyFragment createController() {
        return new EmptyFragment();
    }

    @Override
    @NonNull
    protected ActivityPresenter createViews() {
        return new ActivityPresenter();
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_translunt_stub;
    }

    @Override
    protected AnimationDirection getTransitionDirection() {
        return AnimationDirection.NONE;
    }

    private String sessionKey;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs request code, result code and current login state under the LOGIN_RESULT tag.
        NeloLogger.INSTANCE.logInfo("LOGIN_RESULT", requestCode + "/" + resultCode + "/" + LoginManager2.instance.isLoggedIn());

        // Only RESULT_OK for this activity's own request code updates login state. For example,
        // RESULT_OK while isLoggedIn is false is reported as a logout, and a cancel only forwards
        // the result code.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (LoginManager2.instance.isLoggedIn()) {
                LoginManager2.instance.onLoginSuccess();
            } else {
                LoginManager2.instance.onLogoutSuccess();
            }
        }

        // Runs for every result, so the caller always receives resultCode and this activity
        // finishes once the login screen returns.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionKey = LoginManager2.instance.getLoginUserId();
        // This request code must match the 10001 checked in onActivityResult.
        NidLoginManager.INSTANCE.startLoginActivityForResult(this, 10001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
