/*
 * Abstract data binding for a player control layout that exposes a group, a guideline, two
 * progress bars and four text views as public fields. The fields are assigned once in the
 * constructor and cannot be reassigned. The two bindable variables start unset, so both getters
 * return null until a value is stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.player.ChapterPlayerViewModel;
import player.viewmodel.PlaybackViewModel;

import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;

/**
 * Base data binding for the player controls. The view fields are fixed at construction;
 * mPlayerState and mProgress change only through the abstract setters that subclasses implement.
 */
public abstract class AudioPlayerControlBinding extends ViewDataBinding {

  @NonNull public final Group controlGroup;
  @NonNull public final Guideline guideProgressBarBottom;
  @NonNull public final AudioPlayerProgressBar progressBar;
  @NonNull public final AudioPlayerSimpleProgressBar simpleProgressBar;
  @NonNull public final TextView currentTimeText;
  @NonNull public final TextView totalTimeText;
  @NonNull public final TextView titleText;
  @NonNull public final TextView artistText;
  @Bindable protected ChapterPlayerViewModel mPlayerState;
  @Bindable protected PlaybackViewModel mProgress;

  protected AudioPlayerControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group controlGroup, Guideline guideProgressBarBottom, AudioPlayerProgressBar progressBar,
      AudioPlayerSimpleProgressBar simpleProgressBar, TextView currentTimeText,
      TextView totalTimeText, TextView titleText, TextView artistText) {
    // The superclass receives the binding component, the root view and the number of observed
    // fields the subclass tracks; each view argument is then stored exactly as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.controlGroup = controlGroup;
    this.guideProgressBarBottom = guideProgressBarBottom;
    this.progressBar = progressBar;
    this.simpleProgressBar = simpleProgressBar;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
    this.titleText = titleText;
    this.artistText = artistText;
  }

  /**
   * Abstract: the subclass decides how a new state reaches the views, and null is an allowed
   * value.
   */
  public abstract void setPlayerState(@Nullable ChapterPlayerViewModel mPlayerState);

  public abstract void setProgress(@Nullable PlaybackViewModel mProgress);

  /**
   * Returns whatever was last stored in mPlayerState, or null if no state has been set.
   */
  @androidx.annotation.Nullable
  public ChapterPlayerViewModel getPlayerState() {
    return mPlayerState;
  }

  @androidx.annotation.Nullable
  public PlaybackViewModel getProgress() {
    return mProgress;
  }
}
