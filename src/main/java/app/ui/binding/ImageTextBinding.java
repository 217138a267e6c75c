/*
 * Declares the data-binding holder for the image_text layout. It exposes four plain views and the
 * nested header binding, and keeps a RecorderViewModel variable that the concrete binding assigns
 * through setViewModel. The static inflate methods hand the layout id to the data-binding runtime,
 * which builds the concrete binding detached from any parent. The one-argument form uses the
 * default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.recorder.RecorderViewModel;

/**
 * Data-binding base for R.layout.image_text. customView is an included LayoutRecorderHeaderBinding, not
 * a plain view.
 */
public abstract class ImageTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final LayoutRecorderHeaderBinding customView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Bindable backing field. getViewModel returns it as is, so it stays null until setViewModel is
   * called on the concrete binding.
   */
  @Bindable
  protected RecorderViewModel mViewModel;

  /**
   * The parameter order (image, header, title, subtitle, caption) differs from the field order, so
   * callers must pass views in parameter order. Each view is then assigned to its field by name.
   */
  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LayoutRecorderHeaderBinding customView, TextView titleView,
      TextView subtitleView, TextView captionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.captionView = captionView;
    this.customView = customView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ImageTextBinding>inflateInternal(inflater, com.naver.naveraudio.R.layout.image_text, null, false, component);
  }

  public abstract void setViewModel(@Nullable RecorderViewModel viewModel);

  @androidx.annotation.Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
