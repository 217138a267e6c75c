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
  public final AudiSimpleDraweeView ivFooterImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final AudiSimpleDraweeView ivImage;

  @NonNull
  public final TextView tvContentText1;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView countView;

  @NonNull
  public final View divider;

  @Bindable
  protected ContentsSingleWithImageModel contentsModel;

  /**
   * The local field count is passed through to ViewDataBinding and sets how many observables a
   * subclass can register.
   */
  protected ContentsSingleWithImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ConstraintLayout rootLayout, Guideline gdLeftMargin, ImageView icon,
      AudiSimpleDraweeView ivFooterImage, ImageView playIcon, AudiSimpleDraweeView ivImage,
      TextView tvContentText1, TextView subtitleView, TextView tvSubtitle1, TextView tvSubtitle2,
      TextView countView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.rootLayout = rootLayout;
    this.gdLeftMargin = gdLeftMargin;
    this.icon = icon;
    this.ivFooterImage = ivFooterImage;
    this.playIcon = playIcon;
    this.ivImage = ivImage;
    this.tvContentText1 = tvContentText1;
    this.subtitleView = subtitleView;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.countView = countView;
    this.divider = divider;
  }

  public static ContentsSingleWithImageBinding bind(@NonNull View view) {
    // Uses the default component from DataBindingUtil, which is null unless one has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentsSingleWithImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class. The view must therefore come from
    // holder_contents_single_with_image for this cast to hold.
    return (ContentsSingleWithImageBinding)bind(component, view, R.layout.holder_contents_single_with_image);
  }
}
