/*
 * Butter Knife binding that fills the four view fields of a CheckDialogViews from a root view and
 * clears them again on unbind. Every lookup is optional.
 */
package com.naver.naveraudio.legacy.popup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;

public class CheckDialog$CheckDialogViews_ViewBinding implements Unbinder {
  private CheckDialog.CheckDialogViews target;

  @UiThread
  public CheckDialog$CheckDialogViews_ViewBinding(CheckDialog.CheckDialogViews target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when the layout lacks that id.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.btnConfirm = Utils.findOptionalViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnCancel = Utils.findOptionalViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDialog.CheckDialogViews target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnConfirm = null;
    target.btnCancel = null;
  }
}
