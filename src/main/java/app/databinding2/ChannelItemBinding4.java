/*
 * Wraps a RelativeLayout row whose only looked-up child is an included layout, and binds that
 * include through ChannelItemBinding7.bind so callers reach its views through channelItemLayout.
 * Instances come only from bind, which fails fast when the include id is absent.
 */
package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ChannelItemBinding4 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ChannelItemBinding7 channelItemLayout;

  private ChannelItemBinding4(@NonNull RelativeLayout rootView, @NonNull RelativeLayout root,
      @NonNull ChannelItemBinding7 channelItemLayout) {
    this.rootView = rootView;
    this.root = root;
    this.channelItemLayout = channelItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding4 bind(@NonNull View rootView) {
    // The cast throws ClassCastException for any other root type; root and rootView end up as the
    // same object.
    RelativeLayout root = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.include_common_channel_item_layout;
      View channelItemLayout = ViewBindings.findChildViewById(rootView, id);
      // A missing include jumps past the return to the throw below, where id still holds the id
      // whose lookup failed.
      if (channelItemLayout == null) {
        break missingId;
      }

      ChannelItemBinding7 binding_channelItemLayout = ChannelItemBinding7.bind(channelItemLayout);

      return new ChannelItemBinding4((RelativeLayout) rootView, root, binding_channelItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
