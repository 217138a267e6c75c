/*
 * Holds the views of the holder_contents_single_with_image layout as public final fields, plus a
 * bindable contentsModel, for a concrete subclass to bind. The static bind methods attach to an
 * already inflated view and cast the result to this type.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsSingleWithImageModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class ContentsSingleWithImageBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline gdLeftMargin;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final AudiSimpleDraweeView image;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View divider;

  @Bindable
  protected ContentsSingleWithImageModel contentsModel;

  protected ContentsSingleWithImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout rootLayout, Guideline gdLeftMargin, ImageView icon,
      AudiSimpleDraweeView thumbnail, ImageView playIcon, AudiSimpleDraweeView image,
      TextView titleView, TextView subtitleView, TextView tvSubtitle1, TextView tvSubtitle2,
      TextView tvTitle, View divider) {
    // _localFieldCount is the number of observable fields the concrete binding tracks. The view
    // references are stored exactly as passed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.rootLayout = rootLayout;
    this.gdLeftMargin = gdLeftMargin;
    this.icon = icon;
    this.thumbnail = thumbnail;
    this.playIcon = playIcon;
    this.image = image;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvTitle = tvTitle;
    this.divider = divider;
  }

  /**
   * Uses DataBindingUtil's default component; the two-argument overload lets a caller supply its
   * own.
   */
  public static ContentsSingleWithImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentsSingleWithImageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class from the layout id, so the cast holds only for
    // a view inflated from holder_contents_single_with_image.
    return (ContentsSingleWithImageBinding)bind(component, view, R.layout.holder_contents_single_with_image);
  }
}
