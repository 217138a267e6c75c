/*
 * Holds typed references to the progress-area views (a barrier, a container, two progress bar
 * widgets and a time label) plus one bindable PlaybackViewModel. A subclass supplies the views
 * through the constructor and implements setPlayback, and getPlayback returns whatever model is
 * stored in mPlayback.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;

import player.viewmodel.PlaybackViewModel;

/**
 * Base binding for the mPlayback progress area: two progress bar variants and a time label inside a
 * container, bound to a PlaybackViewModel.
 */
@SuppressWarnings("unchecked")
public abstract class PlayerProgressBinding extends ViewDataBinding {

  // views
  @NonNull
  public final Barrier barrierProgress;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final AudioPlayerProgressBar progressBar;
  @NonNull
  public final AudioPlayerSimpleProgressBar simpleProgressBar;
  @NonNull
  public final TextView timeText;
  // variables
  @Bindable
  protected PlaybackViewModel mPlayback;

  /**
   * Each argument goes to the field of the same name, while the base ViewDataBinding keeps the
   * root and the local field count.
   */
  protected PlayerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierProgress, ConstraintLayout container, AudioPlayerProgressBar progressBar,
      AudioPlayerSimpleProgressBar simpleProgressBar, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierProgress = barrierProgress;
    this.container = container;
    this.progressBar = progressBar;
    this.simpleProgressBar = simpleProgressBar;
    this.timeText = timeText;
  }

  public abstract void setPlayback(@Nullable PlaybackViewModel mPlayback);

  /**
   * Returns null until a model has been stored in mPlayback.
   */
  @androidx.annotation.Nullable
  public PlaybackViewModel getPlayback() {
    return mPlayback;
  }
}
