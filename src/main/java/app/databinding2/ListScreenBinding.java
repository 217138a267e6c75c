/*
 * Holds typed references to a playback playlist screen's views: its containers, the playlist
 * RecyclerView, the progress indicator, the empty and error texts, the repeat-state control and
 * the cover image. It also holds a bindable PlaybackPlaylistViewModel that a data-binding layout
 * reads. The constructor hands the binding component, root and observable-field count to
 * ViewDataBinding and stores each view in the matching field. Assigning the view model and
 * rebinding are left to a subclass through the abstract setter.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.playlist.ui.RepeatStateView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import playlistpanel.PlaybackPlaylistViewModel;

public abstract class ListScreenBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RepeatStateView repeatState;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final FrameLayout layoutSnackBarHolder;

  @NonNull
  public final RecyclerView listPlay;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Protected so a subclass's setViewModel can assign it; null until assigned.
   */
  @Bindable
  protected PlaybackPlaylistViewModel viewModel;

  /**
   * View arguments are stored positionally, so a subclass must pass them in this exact order;
   * _localFieldCount is how many observable fields the base class tracks.
   */
  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, CoordinatorLayout coordinatorLayout, FrameLayout contentFrame,
      View dividerView, RepeatStateView repeatState, AudiSimpleDraweeView coverImage,
      FrameLayout layoutSnackBarHolder, RecyclerView listPlay, ConstraintLayout contentLayout,
      ProgressBar progressBar, TextView emptyText, TextView errorText, View view4,
      View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.contentFrame = contentFrame;
    this.dividerView = dividerView;
    this.repeatState = repeatState;
    this.coverImage = coverImage;
    this.layoutSnackBarHolder = layoutSnackBarHolder;
    this.listPlay = listPlay;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
    this.errorText = errorText;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * Accepts null; whether a new model marks the binding dirty and requests a rebind is up to the
   * subclass.
   */
  public abstract void setViewModel(@Nullable PlaybackPlaylistViewModel viewModel);

  /**
   * Returns the field as a subclass last assigned it, or null before any assignment.
   */
  @androidx.annotation.Nullable
  public PlaybackPlaylistViewModel getViewModel() {
    return viewModel;
  }
}
