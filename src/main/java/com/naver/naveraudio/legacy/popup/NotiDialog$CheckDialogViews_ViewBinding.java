/*
 * Binding for that presenter: the constructor looks up an optional title view and then throws a
 * NullPointerException, and unbind throws IllegalStateException on every call.
 */
package com.naver.naveraudio.legacy.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;

import butterknife.internal.Utils;

public class NotiDialog$CheckDialogViews_ViewBinding implements Unbinder {
  @UiThread
  public NotiDialog$CheckDialogViews_ViewBinding(NotiDialog$CheckDialogViews views, View source) {
    TextView tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
