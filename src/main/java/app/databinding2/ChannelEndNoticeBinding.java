/*
 * Holds the three child views of a notice layout that is inflated straight into a given parent.
 * inflate adds the layout's views to the parent, then bind looks them up by ID under that parent,
 * which becomes the root.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;

public final class ChannelEndNoticeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView megaphoneIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ElleleTextView messageText;

  private ChannelEndNoticeBinding(@NonNull View rootView, @NonNull ImageView megaphoneIcon,
      @NonNull ImageView moreIcon, @NonNull ElleleTextView messageText) {
    this.rootView = rootView;
    this.megaphoneIcon = megaphoneIcon;
    this.moreIcon = moreIcon;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEndNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check enforces the contract at run time, because the layout is attached
    // directly to the parent and the parent becomes the root; no detached inflation is offered.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_channel_end_notice, parent);
    return bind(parent);
  }

  @NonNull
  public static ChannelEndNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a view is missing, the labelled
    // block is left with id naming that view; for example, a missing iv_more ends in an exception
    // that names that resource.
    missingId: {
      id = R.id.iv_megaphone;
      ImageView megaphoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      ElleleTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ChannelEndNoticeBinding((View) rootView, megaphoneIcon, moreIcon, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
