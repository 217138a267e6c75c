/*
 * Abstract data binding for the image viewer screen, holding a Fresco SimpleDraweeView, a
 * placeholder image, a ViewPager2 and the bindable image viewer model. inflate creates
 * fragment_image_viewer without a parent. setModel is abstract, and getModel returns the field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.imageviewer.ImageViewerViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;

@SuppressWarnings("unchecked")
public abstract class ImageViewerBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final ImageView placeholderImage;

  /**
   * ViewPager2 shows no pages until an adapter is set, and this class does not set one.
   */
  @NonNull
  public final ViewPager2 pager;

  @Bindable
  protected ImageViewerViewModel model;

  protected ImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView imageView, ImageView placeholderImage, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.placeholderImage = placeholderImage;
    this.pager = pager;
  }

  public abstract void setModel(@Nullable ImageViewerViewModel model);

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageViewerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attach set to false leave the view detached, so the caller must add it.
    return (ImageViewerBinding)ViewDataBinding.<ImageViewerBinding>inflateInternal(inflater, R.layout.fragment_image_viewer, null, false, component);
  }

  @androidx.annotation.Nullable
  public ImageViewerViewModel getModel() {
    return model;
  }
}
