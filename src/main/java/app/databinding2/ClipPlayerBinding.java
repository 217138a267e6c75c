/*
 * Abstract data binding for the clip player screen. It holds twenty-six view fields and three
 * bindable view models, one each for playback, settings and the clip player. The views include
 * background and shadow images, a thumbnail and a profile image, title and marquee texts, time and
 * duration texts, previous, next, more and share buttons, a progress bar, a Lottie animation,
 * overlay and bottom-menu controls and a control group. inflate produces the screen detached from
 * any parent. The three models then arrive through their abstract setters, and each getter returns
 * whatever its field currently holds.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.player.MediaPlayerProgressBar;
import com.naver.naveraudio.player.OverlayControllerLayout;
import com.naver.naveraudio.player.PlayControllerBar;
import com.naver.naveraudio.player.PlayerBottomMenu;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;

import player.viewmodel.PlaybackViewModel;
import player2.SettingControllerViewModel;
import player4.ClipPlayerViewModel;

@SuppressWarnings("unchecked")
public abstract class ClipPlayerBinding extends ViewDataBinding {
  /**
   * Shares its type with the playbackState of PlaybackInfoBinding, so both layouts can be given
   * the same PlaybackViewModel instance.
   */
  @Bindable
  protected PlaybackViewModel playbackState;

  /**
   * Typed as SettingControllerViewModel; getClipInfo returns it as it stands.
   */
  @Bindable
  protected SettingControllerViewModel clipInfo;

  /**
   * Typed as ClipPlayerViewModel and read back through getMediaState.
   */
  @Bindable
  protected ClipPlayerViewModel mediaState;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView shadowImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout containerCommentInfo;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final PlayControllerBar playControllerBar;

  @NonNull
  public final View dotComment;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references
   * at once.
   */
  @NonNull
  public final Group controlGroup;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AudiSimpleDraweeView thumbnailImage;

  @NonNull
  public final ImageView prevButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final AudiSimpleDraweeView profileImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final OverlayControllerLayout overlayController;

  @NonNull
  public final PlayerBottomMenu bottomMenu;

  @NonNull
  public final MediaPlayerProgressBar progressBar;

  @NonNull
  public final RelativeLayout thumbnailContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final MultiMarqueeTextView marqueeText;

  @NonNull
  public final TextView extraText;

  /**
   * Parameters come in the same order as the fields above, and each is stored without change.
   */
  protected ClipPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, ImageView shadowImage, ConstraintLayout rootLayout,
      LinearLayout containerCommentInfo, FrameLayout overlayFrame, PlayControllerBar playControllerBar,
      View dotComment, Group controlGroup, FrameLayout frameContainer,
      AudiSimpleDraweeView thumbnailImage, ImageView prevButton, ImageView nextButton,
      ImageView moreButton, AudiSimpleDraweeView profileImage, TextView titleText,
      LottieAnimationView lottieView, OverlayControllerLayout overlayController,
      PlayerBottomMenu bottomMenu, MediaPlayerProgressBar progressBar,
      RelativeLayout thumbnailContainer, TextView subtitleText, TextView timeText,
      TextView durationText, ImageView shareButton, MultiMarqueeTextView marqueeText,
      TextView extraText) {
    // The local field count tells the base class how many observable objects this binding may
    // watch for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.shadowImage = shadowImage;
    this.rootLayout = rootLayout;
    this.containerCommentInfo = containerCommentInfo;
    this.overlayFrame = overlayFrame;
    this.playControllerBar = playControllerBar;
    this.dotComment = dotComment;
    this.controlGroup = controlGroup;
    this.frameContainer = frameContainer;
    this.thumbnailImage = thumbnailImage;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.moreButton = moreButton;
    this.profileImage = profileImage;
    this.titleText = titleText;
    this.lottieView = lottieView;
    this.overlayController = overlayController;
    this.bottomMenu = bottomMenu;
    this.progressBar = progressBar;
    this.thumbnailContainer = thumbnailContainer;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.shareButton = shareButton;
    this.marqueeText = marqueeText;
    this.extraText = extraText;
  }

  public abstract void setPlaybackState(@Nullable PlaybackViewModel playbackState);

  public abstract void setClipInfo(@Nullable SettingControllerViewModel clipInfo);

  public abstract void setMediaState(@Nullable ClipPlayerViewModel mediaState);

  @NonNull
  public static ClipPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes no parent, so the root view is inflated without layout parameters from a container.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ClipPlayerBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root and false as attach returns a detached view, which the caller must add
    // to a container itself.
    return (ClipPlayerBinding)ViewDataBinding.<ClipPlayerBinding>inflateInternal(inflater, R.layout.fragment_clip_player, null, false, component);
  }

  /**
   * Returns null until a playback model has been stored in the field.
   */
  @androidx.annotation.Nullable
  public PlaybackViewModel getPlaybackState() {
    return playbackState;
  }

  @androidx.annotation.Nullable
  public SettingControllerViewModel getClipInfo() {
    return clipInfo;
  }

  @androidx.annotation.Nullable
  public ClipPlayerViewModel getMediaState() {
    return mediaState;
  }
}
