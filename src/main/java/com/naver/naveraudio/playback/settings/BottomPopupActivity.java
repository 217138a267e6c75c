/*
 * Base for activities shown as a bottom popup: on create it slides in, edits the window
 * attributes, makes taps on the content root close it, and pads the content above the bottom
 * system inset. Finishing slides it out again.
 */
package com.naver.naveraudio.playback.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.naver.naveraudio.R;
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity;

import app.audio.ui.OrientationFixActivity;

public class BottomPopupActivity extends OrientationFixActivity {

  /**
   * Replaces only the bottom padding with the system window bottom inset, keeping the left, top
   * and right padding, and returns the insets unchanged.
   */
  private static WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
    view.setPadding(
        view.getPaddingLeft(),
        view.getPaddingTop(),
        view.getPaddingRight(),
        insets.getSystemWindowInsetBottom());
    return insets;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Enter animation: the popup slides in while the activity below holds still.
    overridePendingTransition(R.anim.slide_in_anim, R.anim.hold_anim);

    configureWindow();

    setupOutsideClickListener();

    setupWindowInsets();
  }

  private void configureWindow() {
    Window window = getWindow();
    WindowManager.LayoutParams attrs = window.getAttributes();
    // Edits the window's layout attributes: bottom-anchored gravity, and a 0.6 dim behind the
    // popup.
    attrs.gravity = Gravity.LEFT | Gravity.BOTTOM | Gravity.RIGHT | Gravity.CENTER_HORIZONTAL;
    attrs.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    attrs.dimAmount = 0.6f;
  }

  private void setupWindowInsets() {
    View rootView = findViewById(android.R.id.content);
    if (rootView != null) {
      ViewCompat.setOnApplyWindowInsetsListener(rootView, BottomPopupActivity::applyBottomInset);
    }
  }

  private void setupOutsideClickListener() {
    View rootView = findViewById(android.R.id.content);
    if (rootView != null) {
      // A tap on the content root that no child consumes closes the popup.
      rootView.setOnClickListener(this::onOutsideClick);
    }
  }

  private void onOutsideClick(View v) {
    finish();
  }

  @Override
  public void handleDeepLink(Uri uri) {
    NaverAudioSchemeActivity.start(this, uri);
  }

  @Override
  public void finish() {
    super.finish();

    // This must come after super.finish() so the exit uses the slide-out animation instead of the
    // default one.
    overridePendingTransition(R.anim.hold_anim, R.anim.slide_out_anim);
  }

}
