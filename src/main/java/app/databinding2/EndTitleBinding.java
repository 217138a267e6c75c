/*
 * Declares the views and the notification-menu view model for a titled screen layout. A generated
 * subclass implements setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.ends.EndTitleBar;

import notification.MyNotificationMenuViewModel;

/**
 * Abstract base for a titled screen with body, snackBarHolder and title bar. The root field is one of the
 * child views and is distinct from getRoot().
 */
public abstract class EndTitleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout body;

  @NonNull
  public final FrameLayout snackBarHolder;

  @NonNull
  public final TextView label;

  @NonNull
  public final EndTitleBar titleBar;

  /**
   * Only subclasses can assign this field. getViewModel returns whatever they last stored, or null
   * before any assignment.
   */
  @Bindable
  protected MyNotificationMenuViewModel viewModel;

  /**
   * The base constructor receives _root and the local field count. The seven view arguments are
   * stored unchanged as final fields.
   */
  protected EndTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, ImageView icon, FrameLayout container, FrameLayout body,
      FrameLayout snackBarHolder, TextView label, EndTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.body = body;
    this.snackBarHolder = snackBarHolder;
    this.label = label;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable MyNotificationMenuViewModel viewModel);

  @Nullable
  public MyNotificationMenuViewModel getViewModel() {
    return viewModel;
  }
}
