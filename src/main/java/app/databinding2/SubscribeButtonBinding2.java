/*
 * Holds typed references to the subscribe_btn layout's root, icon and text views. inflate builds
 * the tree and does any attaching by hand, then bind looks up the two children by ID. bind throws
 * NullPointerException naming the first child that is missing.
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

public final class SubscribeButtonBinding2 implements ViewBinding {

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  private final ConstraintLayout rootLayout;

  private SubscribeButtonBinding2(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SubscribeButtonBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means bind always receives the
    // layout's own root; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.subscribe_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeButtonBinding2 bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup, so a break leaves id naming the view that was missing.
    missingId: {
      // The content layout is the root itself, cast rather than looked up, so contentLayout and
      // rootLayout are the same view; a root of any other type throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      return new SubscribeButtonBinding2((ConstraintLayout) rootView, contentLayout, icon, text);
    }
    // getResourceName gives the readable name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
