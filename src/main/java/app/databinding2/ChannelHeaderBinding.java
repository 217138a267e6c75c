/*
 * Binding surface for a channel page header whose views (texts, action buttons, cover image, tabs,
 * notice, coupon list, live info and a tooltip) are bound to one ChannelEndViewModel. A concrete
 * subclass hands every view to the constructor and implements setViewModel. getViewModel returns
 * the stored model. No inflate method is declared here, so instances come from a concrete
 * subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import channelend.ChannelEndViewModel;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;
import com.naver.naveraudio.ui.ends.channel.ChannelNoticeView;
import com.naver.naveraudio.ui.ends.channel.CpUserButton;
import com.naver.naveraudio.ui.ends.channel.LiveInfoView;
import com.naver.naveraudio.ui.ends.channel.NotificationButton;
import com.naver.naveraudio.ui.ends.channel.SubscribeButton;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class ChannelHeaderBinding extends ViewDataBinding {
  /**
   * Set from its own constructor argument, independent of the _root passed to ViewDataBinding, so
   * it need not be the view that getRoot returns.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Barrier barrierContents;

  /**
   * Declared third among the fields but passed second to last in the constructor, after divider.
   */
  @NonNull
  public final LiveInfoView liveInfoView;

  @NonNull
  public final CpUserButton cpUserButton;

  @NonNull
  public final NotificationButton notificationButton;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final ConstraintLayout groupNotification;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final LinearLayout layoutCouponList;

  @NonNull
  public final ChannelNoticeView noticeView;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView followerText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View divider;

  /** The follow tooltip bubble, hidden until the fragment shows it. */
  @NonNull
  public final View channelEndTooltip;

  /**
   * Holds whatever the concrete setViewModel stores; getViewModel returns it as-is.
   */
  @Bindable
  protected ChannelEndViewModel mViewModel;

  /**
   * Parameter order differs from field order: liveInfoView and channelEndTooltip come last.
   * rootView, divider and channelEndTooltip all share the plain View type, so a subclass that
   * swaps any two of them still compiles and silently stores the wrong views.
   */
  protected ChannelHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, Barrier barrierContents, CpUserButton cpUserButton,
      NotificationButton notificationButton, SubscribeButton subscribeButton,
      FrameLayout tabContainer, ConstraintLayout groupNotification, ConstraintLayout infoLayout,
      AudiSimpleDraweeView coverImage, LinearLayout layoutCouponList, ChannelNoticeView noticeView,
      PagerSlidingTabStrip tabStrip, TextView titleText, TextView nameText, TextView followerText,
      TextView countText, TextView dateText, TextView descriptionText, View divider,
      LiveInfoView liveInfoView, View channelEndTooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.barrierContents = barrierContents;
    this.cpUserButton = cpUserButton;
    this.notificationButton = notificationButton;
    this.subscribeButton = subscribeButton;
    this.tabContainer = tabContainer;
    this.groupNotification = groupNotification;
    this.infoLayout = infoLayout;
    this.coverImage = coverImage;
    this.layoutCouponList = layoutCouponList;
    this.noticeView = noticeView;
    this.tabStrip = tabStrip;
    this.titleText = titleText;
    this.nameText = nameText;
    this.followerText = followerText;
    this.countText = countText;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.liveInfoView = liveInfoView;
    this.channelEndTooltip = channelEndTooltip;
  }

  /**
   * Null is accepted, so the subclass has to handle a header with no model.
   */
  public abstract void setViewModel(@Nullable ChannelEndViewModel mViewModel);

  /**
   * Null until a model has been stored in the field.
   */
  @androidx.annotation.Nullable
  public ChannelEndViewModel getViewModel() {
    return mViewModel;
  }
}
