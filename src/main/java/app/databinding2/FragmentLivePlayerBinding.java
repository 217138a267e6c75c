/*
 * Gives typed access to the live player screen inflated from fragment_live_player. It holds
 * thirty-one view fields covering video, playback controls, the chat list and chat input,
 * counters, images and a marquee title. It also carries three bindable view models: a
 * LiveChatViewModel, a LivePlayerViewModel and a LiveChannelViewModel. The two inflate overloads
 * always inflate detached from any parent. Each model is passed in through an abstract setter and
 * read back through a matching getter.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.player.OverlayControllerLayout;
import com.naver.naveraudio.ui.live.LikeAnimContainer;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;
import live.viewmodel.LiveChatViewModel;
import live.viewmodel.LiveChannelViewModel;
import live.player.LivePlayerViewModel;

public abstract class FragmentLivePlayerBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierAlarm;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final TextView title;

  @NonNull
  public final FadingEdgeLayout fadingEdge;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final LinearLayout groupCount;

  @NonNull
  public final RelativeLayout groupNoticeContent;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ConstraintLayout groupTop;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView viewerCount;

  @NonNull
  public final LikeAnimContainer likeAnimContainer;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageButton playToggleButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final TextView elapsedText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final OverlayControllerLayout overlayControls;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AudiSimpleDraweeView profileImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout sendBar;

  @NonNull
  public final MultiMarqueeTextView marqueeTitle;

  /**
   * The field and its accessors all use the LiveChatViewModel type, whatever the name suggests;
   * setLiveInfo and getLiveInfo are the way in and out.
   */
  @Bindable
  protected LiveChatViewModel liveInfo;

  /**
   * Typed LivePlayerViewModel; the name and the type do not match, so callers should go by the
   * type shown here.
   */
  @Bindable
  protected LivePlayerViewModel chatModel;

  /**
   * Typed LiveChannelViewModel, and reached only through setPlayerControl and getPlayerControl.
   */
  @Bindable
  protected LiveChannelViewModel playerControl;

  /**
   * Stores all thirty-one views in the order given. Because the parameter list is long and many
   * entries share a type (TextView, ImageView, ImageButton), passing them out of order would
   * compile and silently bind the wrong views.
   */
  protected FragmentLivePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierAlarm, LottieAnimationView loadingAnimation, TextView title,
      FadingEdgeLayout fadingEdge, ImageButton closeButton, ImageView coverImage,
      ImageView likeIcon, ConstraintLayout controlsLayout, LinearLayout groupCount,
      RelativeLayout groupNoticeContent, FrameLayout videoContainer, ConstraintLayout groupTop,
      EditText chatInput, View divider, TextView viewerCount, LikeAnimContainer likeAnimContainer,
      RecyclerView chatList, ImageView shareIcon, ImageButton playToggleButton,
      TextView durationText, ImageView muteIcon, TextView elapsedText, ImageView thumbnail,
      OverlayControllerLayout overlayControls, TextView subtitle,
      AudiSimpleDraweeView profileImage, TextView nameText, ImageView badgeIcon,
      TextView countText, RelativeLayout sendBar, MultiMarqueeTextView marqueeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierAlarm = barrierAlarm;
    this.loadingAnimation = loadingAnimation;
    this.title = title;
    this.fadingEdge = fadingEdge;
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.likeIcon = likeIcon;
    this.controlsLayout = controlsLayout;
    this.groupCount = groupCount;
    this.groupNoticeContent = groupNoticeContent;
    this.videoContainer = videoContainer;
    this.groupTop = groupTop;
    this.chatInput = chatInput;
    this.divider = divider;
    this.viewerCount = viewerCount;
    this.likeAnimContainer = likeAnimContainer;
    this.chatList = chatList;
    this.shareIcon = shareIcon;
    this.playToggleButton = playToggleButton;
    this.durationText = durationText;
    this.muteIcon = muteIcon;
    this.elapsedText = elapsedText;
    this.thumbnail = thumbnail;
    this.overlayControls = overlayControls;
    this.subtitle = subtitle;
    this.profileImage = profileImage;
    this.nameText = nameText;
    this.badgeIcon = badgeIcon;
    this.countText = countText;
    this.sendBar = sendBar;
    this.marqueeTitle = marqueeTitle;
  }

  /**
   * Abstract, so the subclass decides how the new model reaches the layout; null is allowed.
   */
  public abstract void setLiveInfo(@Nullable LiveChatViewModel liveInfo);

  public abstract void setChatModel(@Nullable LivePlayerViewModel chatModel);

  public abstract void setPlayerControl(@Nullable LiveChannelViewModel playerControl);

  /**
   * Takes no parent, so this path always inflates detached; the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root with attachToRoot false, so the root's XML layout_ attributes are not
   * resolved against any parent at inflation time. The result is bound to
   * R.layout.fragment_live_player using the given component.
   */
  @Deprecated
  @NonNull
  public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLivePlayerBinding>inflateInternal(inflater, R.layout.fragment_live_player, null, false, component);
  }

  /**
   * Returns the stored reference, null until a subclass assigns it.
   */
  @androidx.annotation.Nullable
  public LiveChatViewModel getLiveInfo() {
    return liveInfo;
  }

  /**
   * Same as getLiveInfo, for the LivePlayerViewModel field.
   */
  @androidx.annotation.Nullable
  public LivePlayerViewModel getChatModel() {
    return chatModel;
  }

  /**
   * Same as getLiveInfo, for the LiveChannelViewModel field.
   */
  @androidx.annotation.Nullable
  public LiveChannelViewModel getPlayerControl() {
    return playerControl;
  }
}
