/*
 * Presenter with a click handler whose bind and click methods both throw AbstractMethodError
 * whenever they are called.
 */
package com.naver.naveraudio.legacy.popup;

import android.view.View;

import app.ui.base.ModelPresenter;

import app.audio.ui.EdgeToEdgeActivity;

class NotiDialog$CheckDialogViews extends ModelPresenter implements View.OnClickListener {
  protected void bindActivity(EdgeToEdgeActivity activity) {
    throw new AbstractMethodError();
  }

  public void onClick(View v) {
    throw new AbstractMethodError();
  }
}
