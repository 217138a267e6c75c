/*
 * Opens LoginManager2's login-info screen for result with a stub layout and no transition, and
 * syncs login state when that screen returns. onActivityResult reacts to any result: it reads
 * isLoggedIn from LoginManager2, fires onLoginSuccess or onLogoutSuccess, then passes the result
 * code on to its own caller and finishes. onCreate records the current login user id before
 * starting the screen.
 */
package com.naver.naveraudio.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.login3.LoginManager2;
import app.ui.base.ActivityPresenter;
import app.ui.base.BaseActivity;
import app.ui.base.EmptyFragment;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.AnimationDirection;

import playback.log.Logger2;

public class NoUiLoginInfoActivity extends BaseActivity<EmptyFragment, ActivityPresenter> {

    private String sessionKey;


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

    @NonNull
    @Override
    protected AnimationDirection getTransitionDirection() {
        return AnimationDirection.NONE;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned Intent may be null, for example on cancel, and is then logged as null.
        Logger2.log("[onActivityResult] reqCode: %d, resultCode: %d, data: %s", requestCode, resultCode, data);

        // There is no request or result code check, so even a cancelled screen re-reads the state,
        // and a logout made there is reported through onLogoutSuccess.
        if (LoginManager2.instance.isLoggedIn()) {
            LoginManager2.instance.onLoginSuccess();
        } else {
            LoginManager2.instance.onLogoutSuccess();
        }
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionKey = LoginManager2.instance.getLoginUserId();
        // LoginManager2 picks the request code, and onActivityResult does not check it.
        LoginManager2.instance.startLoginInfoActivityForResultFrom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
