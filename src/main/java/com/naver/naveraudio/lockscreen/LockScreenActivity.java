/*
 * Hosts the lock-screen playback UI and creates its LockScreenPresenter and LockScreenViews
 * through the FixedOrientationActivity factory methods. The layout depends on the display: the
 * dynamic drag layout is used when the device has a navigation bar or is not high-density, and the
 * static layout otherwise. onCreate lets the window show over the keyguard and records the "Lock
 * screen" site.
 */
package com.naver.naveraudio.lockscreen;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.FixedOrientationActivity;
import app.util2.DisplayUtils;
import app.util2.EventTracker;

import com.naver.naveraudio.R;

/**
 잠금화면 재생 UI를 보여주는 Activity입니다.
 */
public class LockScreenActivity extends FixedOrientationActivity<LockScreenPresenter, LockScreenViews> {

    @NonNull
    @Override
    protected LockScreenPresenter createController() {
        return new LockScreenPresenter();
    }

    @NonNull
    @Override
    protected LockScreenViews createViews() {
        return new LockScreenViews();
    }

    @LayoutRes
    @Override
    public int getLayoutResId() {
        if (DisplayUtils.hasNavigationBar(this) || !DisplayUtils.isHighDensity(this)) {
            // 네비게이션바가 있거나 고밀도가 아닌 경우 역동적인 드래그 레이아웃을 사용한다.
            return R.layout.activity_dynamic_lock_screen;
        } else {
            // 그렇지 않다면 정적인 레이아웃을 사용한다.
            return R.layout.activity_static_lock_screen;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activity.setShowWhenLocked exists from API 27. Older versions fall back to window flags,
        // which also dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );
        }

        EventTracker.updateSite("Lock screen");
    }

}
