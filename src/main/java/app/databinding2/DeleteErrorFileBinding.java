/*
 * View binding for a dialog layout with a delete text and a close text under a LinearLayout root.
 * inflate creates the layout and optionally attaches it, then bind looks up both views by id. bind
 * either returns the binding or throws an exception naming the id that was not found.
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

public final class DeleteErrorFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteCloseText;

  @NonNull
  public final TextView deleteText;

  private DeleteErrorFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteCloseText, @NonNull TextView deleteText) {
    this.rootView = rootView;
    this.deleteCloseText = deleteCloseText;
    this.deleteText = deleteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteErrorFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added explicitly afterwards. A true attachToParent with a null parent
    // fails on addView.
    View root = inflater.inflate(R.layout.dialog_delete_error_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteErrorFileBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be reported by name.
    int id;
    // The two lookups run in order, and the first one that returns null breaks out while id still
    // holds that view's id.
    missingId: {
      id = R.id.tv_close;
      TextView deleteCloseText = ViewBindings.findChildViewById(rootView, id);
      if (deleteCloseText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DeleteErrorFileBinding((LinearLayout) rootView, deleteCloseText, deleteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing resource, for example tv_delete when only the close text is
    // present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
