/*
 * Holds the views of a dialog layout: a RecyclerView and a confirm text under a ConstraintLayout
 * root. inflate builds the layout, optionally adds it to the parent, and then calls bind. bind
 * looks up both children by id and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

@SuppressWarnings("unused")
public final class SelectTwoDepthPreferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView prefersList;

  @NonNull
  public final TextView confirmText;

  private SelectTwoDepthPreferBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView prefersList, @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.prefersList = prefersList;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTwoDepthPreferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, because an attached inflate returns the parent instead of this layout.
    // Adding the root afterwards keeps bind working on the layout itself, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_2depth_prefer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTwoDepthPreferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is checked first, then the confirm text; after a break, id keeps the id of the
      // failed lookup for the message.
      id = R.id.list_prefers;
      RecyclerView prefersList = ViewBindings.findChildViewById(rootView, id);
      if (prefersList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new SelectTwoDepthPreferBinding((ConstraintLayout) rootView, prefersList, confirmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
