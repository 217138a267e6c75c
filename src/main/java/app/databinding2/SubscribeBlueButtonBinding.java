/*
 * Binds the subscribe-button layout. inflate builds the view tree, then bind looks up the icon and
 * text below the root and returns a holder whose root and contentLayout are the same
 * ConstraintLayout. The lookups run in order, and the first missing id ends binding with a
 * NullPointerException that names that id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class SubscribeBlueButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private SubscribeBlueButtonBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon, @NonNull TextView text) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SubscribeBlueButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, then added to parent only when asked; passing a
    // null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.subscribe_blue_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeBlueButtonBinding bind(@NonNull View rootView) {
    // The root itself serves as contentLayout; a root that is not a ConstraintLayout fails here
    // with a ClassCastException before any lookup runs.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;
    int id;
    // id always holds the id most recently tried, so leaving the block through break lets the code
    // below name the view that was missing.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SubscribeBlueButtonBinding((ConstraintLayout) rootView, contentLayout, icon, text);
    }
    // getResourceName gives the full resource name, in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
