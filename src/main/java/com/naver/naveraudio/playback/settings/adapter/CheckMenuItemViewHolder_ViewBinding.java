/*
 * Connects the holder's three view fields to views found by id under the source view, and clears
 * them again on unbind.
 */
package com.naver.naveraudio.playback.settings.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;
public class CheckMenuItemViewHolder_ViewBinding implements Unbinder {

  private CheckMenuItemViewHolder target;

  @UiThread
  public CheckMenuItemViewHolder_ViewBinding(CheckMenuItemViewHolder target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout, so a layout change fails as
    // soon as the holder is bound.
    target.itemLayout = Utils.findRequiredView(source, R.id.layout_cmi_item,
        "field 'itemLayout'");
    target.ivSelectMark = Utils.findRequiredView(source, R.id.iv_cmi_select_mark,
        "field 'ivSelectMark'");
    target.tvMenuName = Utils.findRequiredViewAsType(source, R.id.tv_cmi_title,
        "field 'tvMenuName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckMenuItemViewHolder target = this.target;
    if (target == null) {
      // A second unbind is an error rather than a no-op.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.itemLayout = null;
    target.ivSelectMark = null;
    target.tvMenuName = null;
  }
}
