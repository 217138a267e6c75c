/*
 * Holds typed references to the four child views of the view_sort_type layout, whose root is a
 * ConstraintLayout. inflate inflates the layout unattached, adds it to the parent when asked, and
 * hands the root to bind. bind resolves each child by id in a fixed order and returns the binding
 * only when all four are found. Otherwise it throws, naming the first missing id.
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

public final class SortTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View layoutSortType;

  @NonNull
  public final TextView sortType;

  @NonNull
  public final ImageView sortTypeIcon;

  @NonNull
  public final TextView title;

  private SortTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View layoutSortType,
      @NonNull TextView sortType, @NonNull ImageView sortTypeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.layoutSortType = layoutSortType;
    this.sortType = sortType;
    this.sortTypeIcon = sortTypeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root comes back; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_sort_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here and falls through to the throw, with id naming the view that was
    // absent.
    missingId: {
      id = R.id.layoutSortType;
      View layoutSortType = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortType == null) {
        break missingId;
      }

      id = R.id.sort_type;
      TextView sortType = ViewBindings.findChildViewById(rootView, id);
      if (sortType == null) {
        break missingId;
      }

      id = R.id.sort_type_icon;
      ImageView sortTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeIcon == null) {
        break missingId;
      }

      // The title id is written with the package-qualified R; it is the same resource as
      // R.id.title when the imported R is that class.
      id = com.naver.naveraudio.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a different root type fails here with a
      // ClassCastException.
      return new SortTypeBinding((ConstraintLayout) rootView, layoutSortType, sortType, sortTypeIcon,
          title);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
