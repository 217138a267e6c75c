/*
 * Declares the binding surface for the audio player's progress area: final references to the
 * layout's views and two bindable view model slots. A concrete subclass passes the views to the
 * protected constructor and implements both abstract setters, so how a model reaches the views is
 * decided there. This class itself only stores references and hands playerState back on request.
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

import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;
import com.naver.naveraudio.ui.view.BookmarkProgressView;
import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

/**
 * Player progress area fed by two view models. playerState holds a PlaybackViewModel and
 * progressState a DalvaRixViewModel, so go by the type rather than by the variable name.
 */
public abstract class AudioPlayerProgressBinding2 extends ViewDataBinding {
  @NonNull
  public final Group playerGroup;

  @NonNull
  public final Guideline guideProgressBarBottom;

  @NonNull
  public final AudioPlayerProgressBar progressBar;

  @NonNull
  public final AudioPlayerSimpleProgressBar simpleProgressBar;

  @NonNull
  public final TextView elapsedTimeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final TextView trackTitleText;

  @NonNull
  public final TextView artistNameText;

  /** The progress bar's holder, which sets its bookmark markers. */
  @NonNull
  public final BookmarkProgressView bookmarkView;

  @Bindable
  protected PlaybackViewModel playerState;

  /**
   * No getter is declared for this slot, so code outside the subclass and this package cannot read
   * the model back.
   */
  @Bindable
  protected DalvaRixViewModel progressState;

  /**
   * Each view argument is stored unchanged; the root view and the local field count go only to
   * ViewDataBinding.
   */
  protected AudioPlayerProgressBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Group playerGroup, Guideline guideProgressBarBottom, AudioPlayerProgressBar progressBar,
      AudioPlayerSimpleProgressBar simpleProgressBar, TextView elapsedTimeText,
      TextView totalTimeText, TextView trackTitleText, TextView artistNameText,
      BookmarkProgressView bookmarkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerGroup = playerGroup;
    this.guideProgressBarBottom = guideProgressBarBottom;
    this.progressBar = progressBar;
    this.simpleProgressBar = simpleProgressBar;
    this.elapsedTimeText = elapsedTimeText;
    this.totalTimeText = totalTimeText;
    this.trackTitleText = trackTitleText;
    this.artistNameText = artistNameText;
    this.bookmarkView = bookmarkView;
  }

  public abstract void setPlayerState(@Nullable PlaybackViewModel playerState);

  public abstract void setProgressState(@Nullable DalvaRixViewModel progressState);

  /**
   * Returns whatever the field holds, which is null until it has been assigned.
   */
  @androidx.annotation.Nullable
  public PlaybackViewModel getPlayerState() {
    return playerState;
  }
}
