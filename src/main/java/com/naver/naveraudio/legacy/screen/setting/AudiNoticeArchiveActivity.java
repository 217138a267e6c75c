/*
 * Customizes the NaverNoticeArchiveActivity base for the notice archive screen. It supplies its
 * own layout and header padding color, and it sets up an AnimateHeaderView as the title area, tied
 * to the notice list and to back navigation. onCreate applies a black-icon translucent status bar
 * theme and left slide transitions, then reports the "notice" site. finish uses the same
 * transitions. ButterKnife binds after the superclass onCreate has run, and onDestroy releases
 * that binding.
 */
package com.naver.naveraudio.legacy.screen.setting;

import app.theme.StatusBarStyler;
import app.theme.ThemePresets;
import app.util2.EventTracker;
import app.util2.TransitionAnimations;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.legacy.enums.AnimationDirection;
import com.nhn.android.navernotice.NaverNoticeArchiveActivity;

public class AudiNoticeArchiveActivity extends NaverNoticeArchiveActivity {
    private Unbinder unbinder;

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that the left-slide pair replaces the default exit
        // transition.
        overridePendingTransition(TransitionAnimations.enterAnimation(AnimationDirection.LEFT),
                TransitionAnimations.exitAnimation(AnimationDirection.LEFT));
    }

    @Override
    protected int getHeaderFooterPaddingColor() {
        return ResourcesCompat.getColor(getResources(), R.color.header_footer_padding, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audi_notice;
    }

    @Override
    protected void initTitleArea() {

        final AnimateHeaderView headerView = findViewById(R.id.headerView);
        // Header clicks go to handleBackClick, which finishes only when the clicked view's id is
        // iv_back.
        headerView.setOnClickListener((view) -> this.handleBackClick(view));
        // The header follows the notice list, so it must be attached after the base layout is
        // inflated.
        headerView.attachToListView(findViewById(R.id.noticeListView));
        headerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // apply theme for status bar
        StatusBarStyler.applyTheme(this, ThemePresets.BLACK_ICON_TRANSLUCENT_THEME);
        overridePendingTransition(TransitionAnimations.enterAnimation(AnimationDirection.LEFT),
                TransitionAnimations.exitAnimation(AnimationDirection.LEFT));
        this.unbinder = ButterKnife.bind(this);
        EventTracker.updateSite("notice");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unbinder is null if onCreate never reached the bind call, so the check avoids a
        // NullPointerException.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    private void handleBackClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


}
