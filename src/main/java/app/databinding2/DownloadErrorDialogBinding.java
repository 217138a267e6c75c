/*
 * Binds the dialog_download_error layout, whose RoundConstraintLayout root holds a title, a
 * message and an OK text view. The one-argument inflate creates a root with no parent, and
 * inflateWithParent attaches it to the parent when asked. Both end in bind, which requires all
 * three children and throws naming the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;

public final class DownloadErrorDialogBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private DownloadErrorDialogBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull TextView okButton, @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout attributes on the root element, since
    // there is no parent to build params from.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DownloadErrorDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadErrorDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // The checked order is btn_ok, tv_message, tv_title. If btn_ok and tv_title are both absent,
    // only btn_ok is reported.
    missingId: {
      id = R.id.btn_ok;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RoundConstraintLayout cast runs after the lookups, so a root of another type shows up
      // as ClassCastException.
      return new DownloadErrorDialogBinding((RoundConstraintLayout) rootView, okButton, messageText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
