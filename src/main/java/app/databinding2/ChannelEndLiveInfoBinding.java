/*
 * View binding for a channel's live-info block. It looks up a meta row, an on-air dot, more and
 * status icons, an on-air label and title and subtitle texts under a ConstraintLayout root.
 * inflate creates the layout and hands it to bind. bind resolves every child by id in a fixed
 * order and either builds the binding or throws an exception that names the first id it could not
 * find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ChannelEndLiveInfoBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout metaLayout;

  @NonNull
  public final View dotOnAir;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView onAirLabel;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ChannelEndLiveInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout metaLayout, @NonNull View dotOnAir, @NonNull ImageView moreButton,
      @NonNull ImageView statusIcon, @NonNull TextView onAirLabel, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.metaLayout = metaLayout;
    this.dotOnAir = dotOnAir;
    this.moreButton = moreButton;
    this.statusIcon = statusIcon;
    this.onAirLabel = onAirLabel;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEndLiveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the root is added below in one explicit step, while
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_channel_end_live_info, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelEndLiveInfoBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that was tried. For
    // example, if tv_subtitle is absent, the first five lookups succeed and the error names
    // tv_subtitle.
    missingId: {
      id = R.id.area_live_meta;
      LinearLayout metaLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaLayout == null) {
        break missingId;
      }

      id = R.id.dot_onair;
      View dotOnAir = ViewBindings.findChildViewById(rootView, id);
      if (dotOnAir == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.label_live_onair;
      TextView onAirLabel = ViewBindings.findChildViewById(rootView, id);
      if (onAirLabel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast needs the layout root to be a
      // ConstraintLayout, otherwise a ClassCastException is thrown.
      return new ChannelEndLiveInfoBinding((ConstraintLayout) rootView, metaLayout, dotOnAir,
          moreButton, statusIcon, onAirLabel, subtitleText, titleText);
    }
    // getResourceName turns the failed numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here, at bind time, rather than later at first use
    // of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
