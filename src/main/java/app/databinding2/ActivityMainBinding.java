/*
 * Gives typed access to the main screen's views and to two bindable objects the layout reads: an
 * event observer and a MainViewModel. The views arrive once through the constructor and are kept
 * in final fields, so they never change for the binding's life. The two bindable values can change
 * at any time through the abstract setters and are read back by the getters. The class has no
 * inflate or bind factory of its own, so an instance comes only through a concrete subclass's
 * constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.screen.main.MainGnbView;
import com.naver.naveraudio.legacy.screen.main.miniplayer.MiniPlayerView;
import com.naver.naveraudio.publish.PublishProgressPopupView;
import com.naver.naveraudio.ui.main.MainViewEventObserver;
import com.naver.naveraudio.ui.main.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AlertBarBinding appBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View scrim;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final MainGnbView gnbView;

  @NonNull
  public final FrameLayout popupContainer;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final PublishProgressPopupView publishPopup;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ConstraintLayout miniPlayerContainer;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @Bindable
  protected MainViewEventObserver eventObserver;

  /**
   * Kept in the same way as eventObserver, for the view model that the layout's expressions read.
   */
  @Bindable
  protected MainViewModel viewModel;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlertBarBinding appBar, FrameLayout fragmentContainer, CoordinatorLayout coordinator,
      View scrim, ConstraintLayout contentLayout, FrameLayout bottomContainer,
      MainGnbView gnbView, FrameLayout popupContainer, ConstraintLayout playerLayout,
      PublishProgressPopupView publishPopup, TextView badgeText,
      ConstraintLayout miniPlayerContainer, FrameLayout overlayContainer,
      MiniPlayerView miniPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
    this.coordinator = coordinator;
    this.scrim = scrim;
    this.contentLayout = contentLayout;
    this.bottomContainer = bottomContainer;
    this.gnbView = gnbView;
    this.popupContainer = popupContainer;
    this.playerLayout = playerLayout;
    this.publishPopup = publishPopup;
    this.badgeText = badgeText;
    this.miniPlayerContainer = miniPlayerContainer;
    this.overlayContainer = overlayContainer;
    this.miniPlayer = miniPlayer;
  }

  /**
   * Returns the stored field directly, which is null until something assigns it.
   */
  @Nullable
  public MainViewEventObserver getEventObserver() {
    return eventObserver;
  }

  /**
   * Abstract, so the subclass decides how a new observer reaches the layout; null is allowed.
   */
  public abstract void setEventObserver(@Nullable MainViewEventObserver eventObserver);

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  /**
   * Returns the stored field, null until a subclass assigns it.
   */
  @androidx.annotation.Nullable
  public MainViewModel getViewModel() {
    return viewModel;
  }
}
