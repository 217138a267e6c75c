/*
 * Binds the progress bar and message text of a LoadingDialogViews to views found in the source by
 * id, and clears both fields on unbind.
 */
package com.naver.naveraudio.legacy.popup.loading;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.c.c;

import com.naver.naveraudio.R;

public class LoadingDialog$LoadingDialogViews_ViewBinding implements Unbinder {
  private LoadingDialog.LoadingDialogViews target;

  @UiThread
  public LoadingDialog$LoadingDialogViews_ViewBinding(LoadingDialog.LoadingDialogViews target, View source) {
    this.target = target;

    // Both ids must exist in the source view at construction time.
    target.pbLoading = c.d(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvLoadingMsg = c.d(source, R.id.tv_loading_message, "field 'tvLoadingMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog.LoadingDialogViews target = this.target;
    // unbind works only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbLoading = null;
    target.tvLoadingMsg = null;
  }
}
