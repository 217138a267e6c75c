/*
 * Binds an already-inflated holder_banner_single view to a background view and an image view, with
 * one bindable ContentsBannerSingleModel. It offers bind only, no inflate, so the view must be
 * created before this class is used.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsBannerSingleModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class HolderBannerSingleBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final AudiSimpleDraweeView bannerImage;

  /**
   * Set through setBannerModel; it has no getter.
   */
  @Bindable
  protected ContentsBannerSingleModel bannerModel;

  protected HolderBannerSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background, AudiSimpleDraweeView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.bannerImage = bannerImage;
  }

  public abstract void setBannerModel(@Nullable ContentsBannerSingleModel bannerModel);

  /**
   * Uses the app-wide default component, which is null unless one was set.
   */
  public static HolderBannerSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HolderBannerSingleBinding bind(@NonNull View view, @Nullable Object component) {
    return (HolderBannerSingleBinding)bind(component, view, R.layout.holder_banner_single);
  }
}
