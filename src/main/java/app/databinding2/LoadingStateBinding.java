/*
 * Holds the views of a CoordinatorLayout screen, including a progress wheel, title and message
 * texts, a thumbnail, a snack-bar holder and a nested LayoutDriveModePlaylistListBinding for an
 * included layout. A bindable PlaybackPlaylistViewModel is exposed through setState and getState.
 * The constructor only stores each reference; how the state reaches the views is left to the
 * concrete subclass behind the abstract setState.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.ProgressWheel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import playlistpanel.PlaybackPlaylistViewModel;

public abstract class LoadingStateBinding extends ViewDataBinding {
  @Bindable
  protected PlaybackPlaylistViewModel mState;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final AudiSimpleDraweeView thumbnailView;

  @NonNull
  public final FrameLayout layoutSnackBarHolder;

  /**
   * emptyView is a binding object, not a View. Reach its views through its own fields or its
   * getRoot.
   */
  @NonNull
  public final LayoutDriveModePlaylistListBinding emptyView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Arguments of the same type can be swapped without a compile error, binding the wrong view:
   * contentContainer with layoutSnackBarHolder, titleText with messageText.
   */
  protected LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout root, FrameLayout contentContainer, View divider, ImageView iconView,
      AudiSimpleDraweeView thumbnailView, FrameLayout layoutSnackBarHolder,
      LayoutDriveModePlaylistListBinding emptyView, ConstraintLayout contentLayout,
      ProgressWheel progressWheel, TextView titleText, TextView messageText) {
    // The nested emptyView binding arrives already built. _localFieldCount sizes the superclass
    // table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.contentContainer = contentContainer;
    this.divider = divider;
    this.iconView = iconView;
    this.thumbnailView = thumbnailView;
    this.layoutSnackBarHolder = layoutSnackBarHolder;
    this.emptyView = emptyView;
    this.contentLayout = contentLayout;
    this.progressWheel = progressWheel;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public abstract void setState(@Nullable PlaybackPlaylistViewModel state);

  /**
   * Returns mState directly, so the result is null until a state has been assigned.
   */
  @androidx.annotation.Nullable
  public PlaybackPlaylistViewModel getState() {
    return mState;
  }
}
