/*
 * Binds the layout_channel_end_notification layout, a LinearLayout root holding an icon and a
 * message text, with no data-binding variables. inflate always inflates the view detached, adds
 * the root to the parent only when asked, and then passes it to bind. bind looks up each required
 * child by id and either builds the holder or throws, naming the first id it could not find.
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
import com.naver.naveraudio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelEndNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView messageText;

  private ChannelEndNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout notificationLayout, @NonNull ImageView iconView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.notificationLayout = notificationLayout;
    this.iconView = iconView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEndNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.naver.naveraudio.R.layout.layout_channel_end_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelEndNotificationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException first. The same view is later stored as both rootView and
      // notificationLayout, so those two fields refer to one view.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ChannelEndNotificationBinding((LinearLayout) rootView, root, iconView,
          messageText);
    }
    // id still holds the id whose lookup failed, so the message names the view that was not found.
    // getResourceName turns that number into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
