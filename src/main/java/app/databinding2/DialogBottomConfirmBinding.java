/*
 * Holds typed references to a bottom confirm dialog layout: a LinearLayout root with a divider and
 * a confirm text. inflate builds the layout and hands it to bind, which looks up both children by
 * id and fails fast when either one is absent.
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

public final class DialogBottomConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerConfirm;

  @NonNull
  public final TextView tvConfirm;

  private DialogBottomConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerConfirm, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.dividerConfirm = dividerConfirm;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout's own root. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_dialog_bottom_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id currently being looked up, so a break out of this block reports exactly
    // which view is missing.
    missingId: {
      id = R.id.divider_confirm;
      View dividerConfirm = ViewBindings.findChildViewById(rootView, R.id.divider_confirm);
      if (dividerConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new DialogBottomConfirmBinding((LinearLayout) rootView, dividerConfirm, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException naming the missing view's resource, for example the tv_confirm
    // entry when only the divider exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
