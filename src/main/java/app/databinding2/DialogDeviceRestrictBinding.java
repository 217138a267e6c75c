/*
 * Binds the device-restriction dialog layout: a root LinearLayout holding the cb_never checkbox
 * and the cancel and confirm text views. Callers either call inflate, which inflates detached and
 * attaches to the parent by hand when asked, or pass an already inflated view to bind. Both paths
 * end in bind, which looks up every child by ID before building the holder.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class DialogDeviceRestrictBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox cbNever;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private DialogDeviceRestrictBinding(@NonNull LinearLayout root, @NonNull CheckBox cbNever,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.root = root;
    this.cbNever = cbNever;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDeviceRestrictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, and it
    // returns the layout's own root rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.dialog_device_restrict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceRestrictBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup leaves the labelled block with break on failure, so id still holds the ID that
    // failed. The exception then names the first missing child, for example cb_never when the
    // checkbox is absent.
    missingId: {
      id = R.id.cb_never;
      CheckBox cbNever = ViewBindings.findChildViewById(rootView, id);
      if (cbNever == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new DialogDeviceRestrictBinding((LinearLayout) rootView, cbNever, tvCancel, tvConfirm
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
