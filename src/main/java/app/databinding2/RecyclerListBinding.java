/*
 * View binding for a layout whose root ConstraintLayout contains one RecyclerView with the ID
 * list. bind finds that child and builds the binding, or throws when it is absent.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * A view binding class for a layout file.
 */
public final class RecyclerListBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller supplies an inflated root, which must be a ConstraintLayout or the cast throws. If
   * the list view cannot be found, the labelled block is left early.
   */
  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new RecyclerListBinding((ConstraintLayout) rootView, list);
    }
    // id still holds R.id.list, so the exception message names the list view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
