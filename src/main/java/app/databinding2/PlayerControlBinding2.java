/*
 * Declares the view fields of a player-control layout and two bindable view models, leaving the
 * setters and the binding itself to a subclass. The constructor only stores the ten view
 * references and passes the local field count to ViewDataBinding. Only mPlaybackState has a getter
 * here, and it returns the field as last stored by the subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.legacy.customview.ProgressWheel;

import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

public abstract class PlayerControlBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final Guideline guideControllerBottom;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView totalTimeText;

  /**
   * The types are paired as declared: mTrack holds a PlaybackViewModel and mPlaybackState a
   * DalvaRixViewModel, and the setters keep that pairing.
   */
  @Bindable
  protected PlaybackViewModel mTrack;

  /**
   * Set by the subclass in setPlaybackState; the base class reads it only through
   * getPlaybackState.
   */
  @Bindable
  protected DalvaRixViewModel mPlaybackState;

  /**
   * The parameters are assigned to fields of the same names, so the argument order must match this
   * signature rather than the field declaration order.
   */
  protected PlayerControlBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton previousButton, ImageButton playButton, ImageButton nextButton, Button actionButton,
      ImageView coverImage, Guideline guideControllerBottom, LottieAnimationView loadingAnimation,
      ProgressWheel progressWheel, TextView currentTimeText, TextView totalTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previousButton = previousButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.actionButton = actionButton;
    this.coverImage = coverImage;
    this.guideControllerBottom = guideControllerBottom;
    this.loadingAnimation = loadingAnimation;
    this.progressWheel = progressWheel;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
  }

  /**
   * Implemented by the subclass, which stores track in mTrack.
   */
  public abstract void setTrack(@Nullable PlaybackViewModel track);

  public abstract void setPlaybackState(@Nullable DalvaRixViewModel playbackState);

  /**
   * Returns the stored model or null, with no copy or rebind.
   */
  @androidx.annotation.Nullable
  public DalvaRixViewModel getPlaybackState() {
    return mPlaybackState;
  }
}
