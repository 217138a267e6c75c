/*
 * Binds the layout_induce_login layout, which is inflated straight into a required parent, and
 * keeps its one content text view. The parent, not an inflated child, becomes rootView, so getRoot
 * returns the container the caller supplied.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class InduceLoginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView contentText;

  private InduceLoginBinding(@NonNull View rootView, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InduceLoginBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check in spite of @NonNull, because the annotation alone does not stop a null at
    // run time. The exception message names the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_induce_login, parent);
    // The two-argument inflate attaches the layout to parent and returns parent, so bind looks for
    // tv_content among parent's children.
    return bind(parent);
  }

  @NonNull
  public static InduceLoginBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new InduceLoginBinding(rootView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
