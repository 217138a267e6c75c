/*
 * Wraps a ConstraintLayout panel made of an icon, a title, a nested header layout, a content area
 * with a RecyclerView, an empty-state text and a footer text. inflate creates the tree and passes
 * it to bind. bind resolves each child by numeric id and wraps the header child in its own
 * HeaderBinding. All seven children must be present or bind throws, so every public field is
 * non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final HeaderBinding headerBinding;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  private RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView emptyText,
      @NonNull TextView footerText, @NonNull HeaderBinding headerBinding,
      @NonNull ImageView iconView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyText = emptyText;
    this.footerText = footerText;
    this.headerBinding = headerBinding;
    this.iconView = iconView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named by a raw resource id. parent only supplies layout params here, and it
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(-2130247675, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported: if the icon and the footer are both absent,
      // only the icon's id reaches the message.
      id = -2130313204;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = -2130313197;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = -2130313155;
      // The header view is first checked for presence, then handed to HeaderBinding.bind. That
      // call resolves the header's own children and may itself throw before the remaining lookups
      // run.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      HeaderBinding binding_headerBinding = HeaderBinding.bind(headerBinding);

      id = -2130313145;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = -2130313144;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = -2130313120;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = -2130313112;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type fails with ClassCastException
      // after all lookups succeed.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, contentLayout, emptyText,
          footerText, binding_headerBinding, iconView, recyclerView, titleView);
    }
    // The message carries the resource name of the first id that failed, not the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
