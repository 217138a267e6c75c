/*
 * Declares the view-holding binding for the audio player control layout,
 * fragment_audio_player_control. It exposes each button, text, container, volume bar, speed list
 * and six included ruler bindings as final fields, set once in the constructor. It also exposes
 * three bindable variables: volume state, player view model and track. Their setters are abstract,
 * so the expressions that push these models into the views live in a subclass. Callers get an
 * instance from inflate2 or inflate and then hand in the models through the setters.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerVolumeProgressBar;
import app.synebex.SyncScriptViewModel;
import player.viewmodel.PlaybackViewModel;
import player2.SettingControllerViewModel;

/**
 * Abstract, so instances come only from inflateInternal, which builds the concrete subclass that
 * implements the three setters.
 */
public abstract class AudioPlayerControlBinding2 extends ViewDataBinding {

  @NonNull
  public final Space bottomCenterSpace;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final ImageButton repeatButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView icPrev;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ConstraintLayout seekContainer;

  @NonNull
  public final ConstraintLayout layoutNextJump;

  @NonNull
  public final ConstraintLayout layoutPrevJump;

  @NonNull
  public final ConstraintLayout layoutSpeedControl;

  @NonNull
  public final ConstraintLayout likeContainer;

  @NonNull
  public final ConstraintLayout layoutVolumeControl;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final ImageView playerVolumePlus;

  @NonNull
  public final AudioPlayerVolumeProgressBar volumeBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View divider;

  /**
   * The left rulers are RulerLinesBinding and the right rulers are RulerLinesBinding2, so the two
   * sides are different binding types and cannot be swapped for one another.
   */
  @NonNull
  public final RulerLinesBinding rulerLeft1;

  @NonNull
  public final RulerLinesBinding rulerLeft2;

  @NonNull
  public final RulerLinesBinding rulerLeft3;

  @NonNull
  public final RulerLinesBinding2 rulerRight1;

  @NonNull
  public final RulerLinesBinding2 rulerRight2;

  @NonNull
  public final RulerLinesBinding2 rulerRight3;

  @NonNull
  public final Space space;

  @NonNull
  public final RecyclerView speedControlList;

  @NonNull
  public final TextView elapsedText;

  @NonNull
  public final TextView durationText;

  /**
   * The bindable variables start as null and are written only through the abstract setters below;
   * the subclass decides when a change reaches the views.
   */
  @Bindable
  protected SettingControllerViewModel volumeState;

  /**
   * The m prefix breaks the naming used by the other two variables, but the setter is still
   * setPlayerViewModel.
   */
  @Bindable
  protected PlaybackViewModel mPlayerViewModel;

  @Bindable
  protected SyncScriptViewModel track;

  /**
   * The arguments are positional and several share a type, such as the four ImageButtons or the
   * five ConstraintLayouts, so passing two of them in swapped order would still compile but wire
   * the wrong views.
   */
  protected AudioPlayerControlBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Space bottomCenterSpace, ImageButton playButton, ImageButton nextButton, ImageButton prevButton,
      ImageButton repeatButton, ImageView coverImage, ImageView icPrev, ImageView likeIcon,
      ImageView moreIcon, ConstraintLayout seekContainer, ConstraintLayout layoutNextJump,
      ConstraintLayout layoutPrevJump, ConstraintLayout layoutSpeedControl,
      ConstraintLayout likeContainer, ConstraintLayout layoutVolumeControl, TextView titleText,
      ImageView speakerIcon, ImageView playerVolumePlus, AudioPlayerVolumeProgressBar volumeBar,
      TextView timeText, View divider, RulerLinesBinding rulerLeft1, RulerLinesBinding rulerLeft2,
      RulerLinesBinding rulerLeft3, RulerLinesBinding2 rulerRight1,
      RulerLinesBinding2 rulerRight2, RulerLinesBinding2 rulerRight3, Space space,
      RecyclerView speedControlList, TextView elapsedText, TextView durationText) {
    // The superclass must get the component, root and observed local field count before any view
    // field is read, because its own setup uses them.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomCenterSpace = bottomCenterSpace;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.repeatButton = repeatButton;
    this.coverImage = coverImage;
    this.icPrev = icPrev;
    this.likeIcon = likeIcon;
    this.moreIcon = moreIcon;
    this.seekContainer = seekContainer;
    this.layoutNextJump = layoutNextJump;
    this.layoutPrevJump = layoutPrevJump;
    this.layoutSpeedControl = layoutSpeedControl;
    this.likeContainer = likeContainer;
    this.layoutVolumeControl = layoutVolumeControl;
    this.titleText = titleText;
    this.speakerIcon = speakerIcon;
    this.playerVolumePlus = playerVolumePlus;
    this.volumeBar = volumeBar;
    this.timeText = timeText;
    this.divider = divider;
    this.rulerLeft1 = rulerLeft1;
    this.rulerLeft2 = rulerLeft2;
    this.rulerLeft3 = rulerLeft3;
    this.rulerRight1 = rulerRight1;
    this.rulerRight2 = rulerRight2;
    this.rulerRight3 = rulerRight3;
    this.space = space;
    this.speedControlList = speedControlList;
    this.elapsedText = elapsedText;
    this.durationText = durationText;
  }

  /**
   * Each setter takes null, which leaves the matching variable empty so its bound views fall back
   * to whatever the subclass does for null.
   */
  public abstract void setVolumeState(@Nullable SettingControllerViewModel volumeState);

  public abstract void setPlayerViewModel(@Nullable PlaybackViewModel mPlayerViewModel);

  public abstract void setTrack(@Nullable SyncScriptViewModel track);

  /**
   * Uses the process-wide default binding component, so callers need not pass one.
   */
  @NonNull
  public static AudioPlayerControlBinding2 inflate2(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudioPlayerControlBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater's meaning: when true the layout is added to root, and
    // when false root only supplies layout parameters.
    return ViewDataBinding.<AudioPlayerControlBinding2>inflateInternal(inflater, R.layout.fragment_audio_player_control, root, attachToRoot, component);
  }

  /**
   * Only track has a getter here; it returns the stored field, which is null until a track is set.
   */
  @androidx.annotation.Nullable
  public SyncScriptViewModel getTrack() {
    return track;
  }
}
