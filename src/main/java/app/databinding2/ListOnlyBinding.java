/*
 * Binds a layout whose only required child is a RecyclerView with id list, under a
 * ConstraintLayout root. bind checks for that single view and fails with a named error if it is
 * absent.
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
 * Carries no data variables, so views are reached only through list and getRoot.
 */
public final class ListOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView list;

  private ListOnlyBinding(@NonNull ConstraintLayout rootLayout, @NonNull RecyclerView list) {
    this.rootLayout = rootLayout;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListOnlyBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.list;
    // Only one child is looked up, so an absent list is the only missing-view failure.
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      // The resource name of R.id.list goes into the message, which tells the reader which id was
      // expected.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to ConstraintLayout, so a root of any other type throws ClassCastException
    // instead.
    return new ListOnlyBinding((ConstraintLayout) rootView, list);
  }
}
