/*
 * View binding over an already inflated layout that holds five left-side ruler line views inside a
 * ConstraintLayout root. It offers only bind, which looks up the lines by id in order and throws
 * with the resource name of the first one it cannot find.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class RulerLinesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ruler1;

  @NonNull
  public final View ruler2;

  @NonNull
  public final View ruler3;

  @NonNull
  public final View ruler4;

  @NonNull
  public final View ruler5;

  private RulerLinesBinding(@NonNull ConstraintLayout rootView, @NonNull View ruler1,
      @NonNull View ruler2, @NonNull View ruler3, @NonNull View ruler4, @NonNull View ruler5) {
    this.rootView = rootView;
    this.ruler1 = ruler1;
    this.ruler2 = ruler2;
    this.ruler3 = ruler3;
    this.ruler4 = ruler4;
    this.ruler5 = ruler5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RulerLinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ruler_left_line1;
      View ruler1 = ViewBindings.findChildViewById(rootView, id);
      if (ruler1 == null) {
        break missingId;
      }

      id = R.id.ruler_left_line2;
      View ruler2 = ViewBindings.findChildViewById(rootView, id);
      if (ruler2 == null) {
        break missingId;
      }

      id = R.id.ruler_left_line3;
      View ruler3 = ViewBindings.findChildViewById(rootView, id);
      if (ruler3 == null) {
        break missingId;
      }

      id = R.id.ruler_left_line4;
      View ruler4 = ViewBindings.findChildViewById(rootView, id);
      if (ruler4 == null) {
        break missingId;
      }

      id = R.id.ruler_left_line5;
      View ruler5 = ViewBindings.findChildViewById(rootView, id);
      if (ruler5 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new RulerLinesBinding((ConstraintLayout) rootView, ruler1, ruler2, ruler3, ruler4,
          ruler5);
    }
    // Turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
