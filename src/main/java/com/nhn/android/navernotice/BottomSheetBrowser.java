/*
 * Shows a notice page inside a bottom sheet that expands once its first layout is done.
 * onCreateLayout inflates the layout, wires the sheet, configures the fragment from the launching
 * intent, hands it the progress bar and toolbar views, hides the toolbar in most modes, then
 * commits the fragment. The close button and a swipe down both hide the sheet, and the sheet
 * callback finishes the activity on that state.
 */
package com.nhn.android.navernotice;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.minibrowser.MiniWebViewFragment;

import com.naver.naveraudio.R;

public class BottomSheetBrowser extends MiniWebBrowser {

    private View view;

    @Override
    protected void onCreateLayout() {
        LayoutInflater inflater = this.getLayoutInflater();
        view = inflater.from(this).inflate(R.layout.browser, null);
        setContentView(view);
        initBottomSheet();

        Intent intent = getIntent();
        // The launching intent must carry a data URI; its string form becomes the page URL.
        mURL = intent.getData().toString();
        NaverNoticeWebViewFragment fragment = createWebViewFragment();
        // Runs before the mode switch below, because fragment.mMode comes from the intent here.
        fragment.setIntentData(intent);

        // The views are assigned before the commit so the fragment's page callbacks find them in
        // place.
        fragment.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        fragment.mMiniToolbar = (ViewGroup) findViewById(R.id.toolbar);

        // The toolbar is only kept in MINI_TITLE mode, for event notices or when a close option is set
        switch (fragment.mMode) {
            case MiniWebViewFragment.MINI_TITLE :
                if (fragment.isEventType == false && fragment.closeOption == null) {
                    fragment.mMiniToolbar.setVisibility(View.GONE);
                }
                break;
            // Every other mode, MINI_TOOLBAR included, hides the toolbar view.
            default :
                fragment.mMiniToolbar.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();

        mWebViewFragment = fragment;
    }

    /**
     * Subclasses can override this to supply a different fragment subclass.
     */
    protected NaverNoticeWebViewFragment createWebViewFragment() {
        return new NaverNoticeWebViewFragment();
    }

    private void initBottomSheet() {
        final RelativeLayout bottomSheet = view.findViewById(R.id.bottomSheet);

        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // With collapsing skipped, hiding from the expanded state goes straight to hidden.
        behavior.setSkipCollapsed(true);

        // Expands the sheet on the first global layout pass, then removes the listener.
        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Only hides the sheet; the state callback below does the finishing, so the button and a
        // swipe down take the same exit path.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                    // No enter animation, and the outgoing screen fades out.
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }
}
