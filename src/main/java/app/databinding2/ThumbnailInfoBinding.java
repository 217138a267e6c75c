/*
 * Abstract data-binding base for a row with a thumbnail image, a title TextView and a subtitle
 * TextView, bound to a SyncScriptViewModel item. Generated subclasses implement setItem to store
 * the item in the protected bindable field that getItem returns.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.synebex.SyncScriptViewModel;

public abstract class ThumbnailInfoBinding extends ViewDataBinding {

  @NonNull
  public final AudiSimpleDraweeView thumbnail;
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected SyncScriptViewModel item;

  /**
   * The three views are final and assigned only here, so a subclass must pass the views that match
   * its layout.
   */
  protected ThumbnailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudiSimpleDraweeView thumbnail, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public abstract void setItem(@Nullable SyncScriptViewModel item);

  @androidx.annotation.Nullable
  public SyncScriptViewModel getItem() {
    return item;
  }
}
