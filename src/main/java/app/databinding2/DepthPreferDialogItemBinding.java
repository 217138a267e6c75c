/*
 * View binding for the depth preference dialog item. inflate creates the layout, and bind looks up
 * the check icon and title by id and wraps them with the root in a holder whose fields are final.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class DepthPreferDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View checkIcon;

  @NonNull
  public final TextView titleText;

  private DepthPreferDialogItemBinding(@NonNull ConstraintLayout rootView, @NonNull View checkIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepthPreferDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind runs on the item's own root. The view is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_depth_2_prefer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepthPreferDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before checking, so breaking out leaves id pointing at the first
    // view that was not found.
    missingId: {
      id = R.id.iv_check;
      View checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and a root of any other type fails here with
      // ClassCastException.
      return new DepthPreferDialogItemBinding((ConstraintLayout) rootView, checkIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
