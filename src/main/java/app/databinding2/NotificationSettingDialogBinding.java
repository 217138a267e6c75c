/*
 * Holds typed references into the channel notification setting dialog layout: a LinearLayout root,
 * a title, and the negative and positive text views. inflate builds the layout and passes it to
 * bind, which looks up the three views by ID in order and stops at the first one that is missing.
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

public final class NotificationSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleHead;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  private NotificationSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleHead, @NonNull TextView negativeText, @NonNull TextView positiveText) {
    this.rootView = rootView;
    this.titleHead = titleHead;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; the view is added to it when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_channel_notification_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so after a break id names the first
    // missing view. A missing tv_negative throws with that name even if tv_positive is also
    // absent.
    missingId: {
      id = R.id.title_head;
      TextView titleHead = ViewBindings.findChildViewById(rootView, id);
      if (titleHead == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView negativeText = ViewBindings.findChildViewById(rootView, id);
      if (negativeText == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root is cast to LinearLayout.
      return new NotificationSettingDialogBinding((LinearLayout) rootView, titleHead, negativeText,
          positiveText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
