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
 * Base binding of layout_contents_info_progress_bar: the progress bars with their times and the
 * track's title, bound to the playback and the contents info view models.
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
  public final TextView time;

  @NonNull
  public final TextView timeSum;

  @NonNull
  public final TextView trackTitle;

  @NonNull
  public final TextView trackTitleAlbum;

  /** The progress bar's holder, which sets its bookmark markers. */
  @NonNull
  public final BookmarkProgressView bookmarkView;

  @Bindable
  protected PlaybackViewModel playbackViewModel;

  @Bindable
  protected DalvaRixViewModel dalvaRixViewModel;

  protected AudioPlayerProgressBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Group playerGroup, Guideline guideProgressBarBottom, AudioPlayerProgressBar progressBar,
      AudioPlayerSimpleProgressBar simpleProgressBar, TextView time, TextView timeSum,
      TextView trackTitle, TextView trackTitleAlbum, BookmarkProgressView bookmarkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerGroup = playerGroup;
    this.guideProgressBarBottom = guideProgressBarBottom;
    this.progressBar = progressBar;
    this.simpleProgressBar = simpleProgressBar;
    this.time = time;
    this.timeSum = timeSum;
    this.trackTitle = trackTitle;
    this.trackTitleAlbum = trackTitleAlbum;
    this.bookmarkView = bookmarkView;
  }

  public abstract void setPlaybackViewModel(@Nullable PlaybackViewModel playbackViewModel);

  public abstract void setDalvaRixViewModel(@Nullable DalvaRixViewModel dalvaRixViewModel);

  @Nullable
  public PlaybackViewModel getPlaybackViewModel() {
    return playbackViewModel;
  }

  @Nullable
  public DalvaRixViewModel getDalvaRixViewModel() {
    return dalvaRixViewModel;
  }
}
