/*
 * Butterknife binder that fills the cover-image field of a LockScreenClipItemViews from a source
 * view and clears that field again on unbind.
 */
package com.naver.naveraudio.lockscreen.clipitem;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class LockScreenClipItemViews_ViewBinding implements Unbinder {
  private LockScreenClipItemViews target;

  @UiThread
  public LockScreenClipItemViews_ViewBinding(LockScreenClipItemViews target, View source) {
    this.target = target;

    // Throws if no view has this id or the view is not an AudiSimpleDraweeView; the quoted field
    // name appears in that error.
    target.clipCoverImageView = Utils.findRequiredViewAsType(source, R.id.lock_screen_clip_cover_image, "field 'clipCoverImageView'", AudiSimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenClipItemViews target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipCoverImageView = null;
  }
}
