package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import android.widget.Button;
import androidx.constraintlayout.widget.Guideline;
import android.widget.ImageButton;
import com.airbnb.lottie.LottieAnimationView;
import player.viewmodel.PlaybackViewModel;
import com.naver.naveraudio.legacy.customview.ProgressWheel;
import app.synebex.SyncScriptViewModel;
import android.widget.TextView;

public abstract class ActionsBindingBase extends ViewDataBinding {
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

  @Bindable
  protected SyncScriptViewModel playerViewModel;

  @Bindable
  protected PlaybackViewModel playbackState;

  protected ActionsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageButton buttonPrevious, ImageButton buttonNext, ImageButton buttonPlayPause, ImageButton buttonFavorite, Button buttonAction, Guideline guideline, LottieAnimationView lottiePlay, ProgressWheel progressWheel, TextView titleText, TextView subtitleText) {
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

  public abstract void setPlayerViewModel(@Nullable SyncScriptViewModel PlayerViewModel);

  public abstract void setPlaybackState(@Nullable PlaybackViewModel PlaybackState);

  @androidx.annotation.Nullable
  public SyncScriptViewModel getPlayerViewModel() {
    return playerViewModel;
  }

  @androidx.annotation.Nullable
  public PlaybackViewModel getPlaybackState() {
    return playbackState;
  }
}
