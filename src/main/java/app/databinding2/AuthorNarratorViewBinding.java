/*
 * Binds the two children of the author and narrator layout, an ImageView and a TextView, under a
 * ConstraintLayout root, with no data variables. inflate builds the view tree and passes it to
 * bind, which looks up each child by ID and throws a NullPointerException naming the first one
 * that is absent.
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

public final class AuthorNarratorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crampImage;

  @NonNull
  public final TextView namesText;

  private AuthorNarratorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView crampImage, @NonNull TextView namesText) {
    this.rootView = rootView;
    this.crampImage = crampImage;
    this.namesText = namesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorNarratorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root the parent's layout params
    // while putting off the attach; when attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_author_narrator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorNarratorViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.iv_cramp;
      ImageView crampImage = ViewBindings.findChildViewById(rootView, id);
      if (crampImage == null) {
        break missingId;
      }

      id = R.id.tv_names;
      TextView namesText = ViewBindings.findChildViewById(rootView, id);
      if (namesText == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, and any other root type
      // throws ClassCastException here.
      return new AuthorNarratorViewBinding((ConstraintLayout) rootView, crampImage, namesText);
    }
    // id still holds the ID tried last, so if iv_cramp is found but tv_names is not, the message
    // carries the resource name of tv_names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
