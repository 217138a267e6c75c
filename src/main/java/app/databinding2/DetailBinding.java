/*
 * Abstract data-binding holder for the download detail layout. It keeps its frame container, its
 * tap layout and a bindable MyDownloadViewModel that a subclass stores through setDetailItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.download.MyDownloadViewModel;

public abstract class DetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout tapLayout;

  /**
   * The field is protected and has no getter here, so code outside subclasses can change it only
   * through setDetailItem.
   */
  @Bindable
  protected MyDownloadViewModel detailItem;

  protected DetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, LinearLayout tapLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.tapLayout = tapLayout;
  }

  public abstract void setDetailItem(@Nullable MyDownloadViewModel detailItem);
}
