/*
 * Builds a typed holder for a channel list row from a view that is already inflated. bind looks up
 * each required child by id, stops at the first one it cannot find, and otherwise passes all of
 * them to the private constructor. The root view fills two fields, the private root and
 * contentLayout, so both refer to the same RelativeLayout. The holder does not change after bind
 * returns, and getRoot returns that root.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ChannelItemBinding8 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView channelUpdateIcon;

  @NonNull
  public final ImageView newChannelIcon;

  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final ImageView clipInfoDot;

  @NonNull
  public final TextView participantText;

  @NonNull
  public final ElleleTextView providerText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ElleleTextView titleText;

  private ChannelItemBinding8(@NonNull RelativeLayout rootLayout, @NonNull ImageView arrowImage,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView channelUpdateIcon,
      @NonNull ImageView newChannelIcon, @NonNull AudiSimpleDraweeView thumbnail,
      @NonNull FrameLayout thumbnailContainer, @NonNull ImageView clipInfoDot,
      @NonNull TextView participantText, @NonNull ElleleTextView providerText,
      @NonNull TextView timeText, @NonNull ElleleTextView titleText) {
    this.rootLayout = rootLayout;
    this.arrowImage = arrowImage;
    this.contentLayout = contentLayout;
    this.channelUpdateIcon = channelUpdateIcon;
    this.newChannelIcon = newChannelIcon;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.clipInfoDot = clipInfoDot;
    this.participantText = participantText;
    this.providerText = providerText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Throws ClassCastException if rootView is not a RelativeLayout or a found child has another
   * view type than its field, and NullPointerException naming the resource when an id is absent.
   * Lookups run in field order, so with both arrow_image_view and tv_time missing the message
   * names arrow_image_view.
   */
  @NonNull
  public static ChannelItemBinding8 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call while id still holds
    // the id that failed.
    missingId: {
      id = R.id.arrow_image_view;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      // contentLayout is not looked up; it is the root itself, cast, so it can never fail a null
      // check.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.iv_channel_update;
      ImageView channelUpdateIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelUpdateIcon == null) {
        break missingId;
      }

      id = R.id.iv_new_channel;
      ImageView newChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (newChannelIcon == null) {
        break missingId;
      }

      id = R.id.sdv_thumbnail;
      AudiSimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_container;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tv_dot_clip_info;
      ImageView clipInfoDot = ViewBindings.findChildViewById(rootView, id);
      if (clipInfoDot == null) {
        break missingId;
      }

      id = R.id.tv_participant;
      TextView participantText = ViewBindings.findChildViewById(rootView, id);
      if (participantText == null) {
        break missingId;
      }

      id = R.id.tv_provider;
      ElleleTextView providerText = ViewBindings.findChildViewById(rootView, id);
      if (providerText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ElleleTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, giving the same object as
      // contentLayout.
      return new ChannelItemBinding8((RelativeLayout) rootView, arrowImage, contentLayout,
          channelUpdateIcon, newChannelIcon, thumbnail, thumbnailContainer, clipInfoDot,
          participantText, providerText, timeText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
