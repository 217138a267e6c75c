/*
 * Typed holder for a layout whose root is a ConstraintLayout holding one description TextView,
 * which bind finds by id.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class TextDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  private TextDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If the one child is absent, the labeled break skips construction and the thrown
   * NullPointerException names that id's resource. A root that is not a ConstraintLayout fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static TextDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new TextDescriptionBinding((ConstraintLayout) rootView, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
