/*
 * Serves as the base for bindings of a notification contents layout. It holds the eight view
 * references a subclass passes in, plus a bindable MyNotificationModel. Subclasses supply
 * setViewModel and the code that writes the model into the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import notification.MyNotificationModel;

public abstract class ContentsBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ElleleTextView titleView;

  @NonNull
  public final ConstraintLayout contentsLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View divider;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView nameView;

  /**
   * Protected so that subclass setters can store into it. getViewModel returns whatever was last
   * stored, and null until then.
   */
  @Bindable
  protected MyNotificationModel viewModel;

  /**
   * Several arguments share a type, such as two ConstraintLayouts and two TextViews. A subclass
   * that swaps them still compiles, so it must follow this parameter order, which is not the field
   * order.
   */
  protected ContentsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ElleleTextView titleView, ConstraintLayout contentsLayout,
      ImageView imageView, View divider, AudiSimpleDraweeView coverImage, TextView subtitleView,
      TextView nameView) {
    // The binding component, root and local field count go to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleView = titleView;
    this.contentsLayout = contentsLayout;
    this.imageView = imageView;
    this.divider = divider;
    this.coverImage = coverImage;
    this.subtitleView = subtitleView;
    this.nameView = nameView;
  }

  public abstract void setViewModel(@Nullable MyNotificationModel viewModel);

  @androidx.annotation.Nullable
  public MyNotificationModel getViewModel() {
    return viewModel;
  }
}
