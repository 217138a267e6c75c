/*
 * Binds the thumbnail, title and subtitle views of a lock-screen play-list row into its holder,
 * and on unbind nulls those three fields so the holder stops holding the views.
 */
package com.naver.naveraudio.lockscreen.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class LockScreenPlayListAdapter$ScreenLockPlayListItemHolder_ViewBinding implements Unbinder {
  private LockScreenPlayListAdapter.ScreenLockPlayListItemHolder target;

  @UiThread
  public LockScreenPlayListAdapter$ScreenLockPlayListItemHolder_ViewBinding(LockScreenPlayListAdapter.ScreenLockPlayListItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has a different type;
    // the description string names the field in that error.
    target.itemSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.screen_lock_play_list_item_thumbnail, "field 'itemSimpleDraweeView'", AudiSimpleDraweeView.class);
    target.itemTitleTextView = Utils.findRequiredViewAsType(source, R.id.screen_lock_play_list_item_title, "field 'itemTitleTextView'", TextView.class);
    target.itemSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_play_list_item_subtitle, "field 'itemSubTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and then clearing the field makes unbind one-shot: a second call sees
    // null and throws.
    LockScreenPlayListAdapter.ScreenLockPlayListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSimpleDraweeView = null;
    target.itemTitleTextView = null;
    target.itemSubTitleTextView = null;
  }
}
