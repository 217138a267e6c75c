/*
 * Gives typed access to the notice and welcome text views of a live chat notice row. inflate
 * builds the view from item_live_chat_notice, adds it to the parent on request, and hands it to
 * bind. bind looks up both children by ID and throws NullPointerException naming the first one
 * missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class LiveChatNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView welcomeText;

  private LiveChatNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView noticeText,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.noticeText = noticeText;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout params; the view is added by
    // hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_chat_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both entry points go through bind, so they fail in the same way when a view is missing.
    return bind(root);
  }

  @NonNull
  public static LiveChatNoticeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error below names the view that was missing.
    int id;
    missingId: {
      id = R.id.notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new LiveChatNoticeBinding((LinearLayout) rootView, noticeText, welcomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
