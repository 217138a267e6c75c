/*
 * Abstract data binding holding ten player control views, set once in the constructor, and two
 * bindable variables: a SyncScriptViewModel and a PlaybackViewModel. Subclasses implement both
 * setters, and only playbackState has a getter here.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.legacy.customview.ProgressWheel;
import player.viewmodel.PlaybackViewModel;

public abstract class PlayerControlsBinding extends ViewDataBinding {

  @NonNull
  public final ImageButton buttonPrevious;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final Button buttonAction;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LottieAnimationView lottiePlay;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Protected and without a getter here, so only subclasses read it.
   */
  @Bindable
  protected SyncScriptViewModel playerViewModel;

  @Bindable
  protected PlaybackViewModel playbackState;

  /**
   * Each view arrives already typed and cannot change afterwards, since all ten fields are final.
   */
  protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonPrevious, ImageButton buttonNext, ImageButton buttonPlayPause,
      ImageButton buttonFavorite, Button buttonAction, Guideline guideline,
      LottieAnimationView lottiePlay, ProgressWheel progressWheel, TextView titleText,
      TextView subtitleText) {
    // The base takes the root and local field count first; the view fields are assigned after it,
    // so they are still null while the super constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonPrevious = buttonPrevious;
    this.buttonNext = buttonNext;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonFavorite = buttonFavorite;
    this.buttonAction = buttonAction;
    this.guideline = guideline;
    this.lottiePlay = lottiePlay;
    this.progressWheel = progressWheel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Implementations decide how a new value leads to a rebind; the base only declares the setter.
   */
  public abstract void setPlayerViewModel(@Nullable SyncScriptViewModel playerViewModel);

  public abstract void setPlaybackState(@Nullable PlaybackViewModel playbackState);

  @androidx.annotation.Nullable
  public PlaybackViewModel getPlaybackState() {
    return playbackState;
  }
}
