/*
 * Exposes the views of a live broadcast screen as final, non-null fields and declares five
 * bindable variables: broadcast state, chat, channel, a LiveData count and a plain Integer count.
 * The constructor receives every view reference in the same order as the fields and assigns each
 * one once. Subclasses implement the setters, and only count has a getter here.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.live.LikeAnimContainer;
import com.naver.naveraudio.ui.live.LiveNoticeView;
import com.naver.naveraudio.ui.live.broadcast.LiveCountdownButton;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import live.viewmodel.LiveBroadcastViewModel;
import live.viewmodel.LiveChannelViewModel;
import live.viewmodel.LiveChatViewModel;

public abstract class LiveBroadcastBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final AudiSimpleDraweeView thumbnail;
    @NonNull
    public final View topBar;
    @NonNull
    public final View backgroundGradientBottom;
    @NonNull
    public final View backgroundGradientTop;
    @NonNull
    public final AudiSimpleDraweeView background;
    /**
     * ConstraintLayout Barrier helpers are invisible; they sit at the edge of the views they
     * reference and serve only as constraint anchors.
     */
    @NonNull
    public final Barrier barrierBottom;
    @NonNull
    public final Barrier barrierStatusBar;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final LiveCountdownButton countdownButton;
    @NonNull
    public final ImageButton muteButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageButton chatButton;
    @NonNull
    public final TextView viewerCountText;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View containerBackgroundTint;
    @NonNull
    public final LikeAnimContainer likeAnimContainer;
    @NonNull
    public final LiveNoticeView noticeView;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final EditText chatInput;
    @NonNull
    public final FrameLayout holderLiveSnackBar;
    @NonNull
    public final ImageView icCountLike;
    @NonNull
    public final ImageView icCountPlay;
    @NonNull
    public final ImageView icCountUser;
    @NonNull
    public final AudiSimpleDraweeView avatar;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final View imgLiveProfileMask;
    /**
     * A RecyclerView shows nothing until a caller attaches an adapter and a layout manager.
     */
    @NonNull
    public final RecyclerView chatList;
    /**
     * FadingEdgeLayout from a third-party library wraps its content so that the edges fade.
     */
    @NonNull
    public final FadingEdgeLayout fadingEdge;
    /**
     * ViewStubProxy wraps a view stub; the view inside exists only after the stub is inflated, so
     * code must check inflation before using its root or binding.
     */
    @NonNull
    public final ViewStubProxy liveBroadcasterDim;
    @NonNull
    public final ViewStubProxy liveBroadcasterLiveFinishTooltip;
    /**
     * A nested binding rather than a view, giving access to the included layout's own views and
     * variables.
     */
    @NonNull
    public final BaseBinding overlayBinding;
    @NonNull
    public final ViewStubProxy liveBroadcasterMicMuteTooltip;
    @NonNull
    public final LottieAnimationView likeAnimation;
    @NonNull
    public final LottieAnimationView countdownAnimation;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final TextView label4;
    @NonNull
    public final ElleleTextView emojiTitle;
    @Bindable
    protected LiveBroadcastViewModel liveBroadcastState;
    @Bindable
    protected LiveChatViewModel liveBroadcastHeader;
    @Bindable
    protected LiveChannelViewModel liveBroadcastViewer;
    /**
     * A LiveData variable holds the container, not a value; its current Integer is read through
     * getValue and may itself be null even when liveCount is set.
     */
    @Bindable
    protected LiveData<Integer> liveCount;
    /**
     * A plain boxed Integer, null until set, unlike liveCount, which wraps an observable value.
     */
    @Bindable
    protected Integer count;

    /**
     * Argument order must match what callers pass: swapping two views of the same type, such as
     * two TextViews, would still compile and bind the wrong view.
     */
    protected LiveBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View divider, AudiSimpleDraweeView thumbnail, View topBar, View backgroundGradientBottom, View backgroundGradientTop,
        AudiSimpleDraweeView background, Barrier barrierBottom, Barrier barrierStatusBar,
        ImageButton closeButton, ImageButton shareButton, LiveCountdownButton countdownButton,
        ImageButton muteButton, TextView titleText, ImageButton chatButton,
        TextView viewerCountText, ImageButton menuButton, ConstraintLayout rootLayout,
        View containerBackgroundTint, LikeAnimContainer likeAnimContainer, LiveNoticeView noticeView,
        CoordinatorLayout coordinator, EditText chatInput, FrameLayout holderLiveSnackBar,
        ImageView icCountLike, ImageView icCountPlay, ImageView icCountUser, AudiSimpleDraweeView avatar,
        ImageView badgeIcon, View imgLiveProfileMask, RecyclerView chatList,
        FadingEdgeLayout fadingEdge, ViewStubProxy liveBroadcasterDim, ViewStubProxy liveBroadcasterLiveFinishTooltip,
        BaseBinding overlayBinding, ViewStubProxy liveBroadcasterMicMuteTooltip, LottieAnimationView likeAnimation,
        LottieAnimationView countdownAnimation, TextView label1, TextView label2, TextView label3,
        TextView label4, ElleleTextView emojiTitle) {
        // The superclass gets the component, root and number of locally observed fields before any
        // view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.thumbnail = thumbnail;
        this.topBar = topBar;
        this.backgroundGradientBottom = backgroundGradientBottom;
        this.backgroundGradientTop = backgroundGradientTop;
        this.background = background;
        this.barrierBottom = barrierBottom;
        this.barrierStatusBar = barrierStatusBar;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.countdownButton = countdownButton;
        this.muteButton = muteButton;
        this.titleText = titleText;
        this.chatButton = chatButton;
        this.viewerCountText = viewerCountText;
        this.menuButton = menuButton;
        this.rootLayout = rootLayout;
        this.containerBackgroundTint = containerBackgroundTint;
        this.likeAnimContainer = likeAnimContainer;
        this.noticeView = noticeView;
        this.coordinator = coordinator;
        this.chatInput = chatInput;
        this.holderLiveSnackBar = holderLiveSnackBar;
        this.icCountLike = icCountLike;
        this.icCountPlay = icCountPlay;
        this.icCountUser = icCountUser;
        this.avatar = avatar;
        this.badgeIcon = badgeIcon;
        this.imgLiveProfileMask = imgLiveProfileMask;
        this.chatList = chatList;
        this.fadingEdge = fadingEdge;
        this.liveBroadcasterDim = liveBroadcasterDim;
        this.liveBroadcasterLiveFinishTooltip = liveBroadcasterLiveFinishTooltip;
        this.overlayBinding = overlayBinding;
        this.liveBroadcasterMicMuteTooltip = liveBroadcasterMicMuteTooltip;
        this.likeAnimation = likeAnimation;
        this.countdownAnimation = countdownAnimation;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.emojiTitle = emojiTitle;
    }

    /**
     * Abstract setters that each accept null, so implementations must cope with an unset model
     * when binding.
     */
    public abstract void setLiveBroadcastViewer(@Nullable LiveChannelViewModel liveBroadcastViewer);

    public abstract void setLiveBroadcastHeader(@Nullable LiveChatViewModel liveBroadcastHeader);

    public abstract void setLiveBroadcastState(@Nullable LiveBroadcastViewModel liveBroadcastState);

    public abstract void setLiveCount(@Nullable LiveData<Integer> liveCount);

    public abstract void setCount(@Nullable Integer count);

  /**
   * Returns the last stored count or null; reading it does not schedule a rebind.
   */
  @androidx.annotation.Nullable
  public Integer getCount() {
    return count;
  }
}
