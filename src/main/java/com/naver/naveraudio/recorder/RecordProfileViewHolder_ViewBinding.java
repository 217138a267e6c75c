/*
 * Butter Knife binding for a profile cell. The constructor finds the three views by id in the
 * cell's root and casts each into the holder's field. A missing view or one of another type fails
 * at once, with the field's name in the message. unbind nulls those fields and the target.
 */
package com.naver.naveraudio.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Fills RecordProfileViewHolder's fields from its cell layout; unbind clears them.
 */
public class RecordProfileViewHolder_ViewBinding implements Unbinder {
  private RecordProfileViewHolder target;

  @UiThread
  public RecordProfileViewHolder_ViewBinding(RecordProfileViewHolder target, View source) {
    this.target = target;

    target.sdvProfile = Utils.findRequiredViewAsType(source, R.id.sdv_profile, "field 'sdvProfile'", AudiSimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivProfileCheck = Utils.findRequiredViewAsType(source, R.id.iv_profile_check, "field 'ivProfileCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordProfileViewHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvProfile = null;
    target.tvTitle = null;
    target.ivProfileCheck = null;
  }
}
