/*
 * View binding for a playlist footer: a ConstraintLayout root holding one AppCompatTextView.
 * inflate builds the view tree and hands it to bind, which finds the text view by id and throws
 * NullPointerException naming the id when it is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ItemPlaylistFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textFooter;

  private ItemPlaylistFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textFooter) {
    this.rootView = rootView;
    this.textFooter = textFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, which bind
    // casts to ConstraintLayout. Attaching is done by hand afterwards, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_playlist_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_footer;
      AppCompatTextView textFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFooter == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout fails this cast.
      return new ItemPlaylistFooterBinding((ConstraintLayout) rootView, textFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
