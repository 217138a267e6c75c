/*
 * Binds a category item layout made of an image and a name label. inflate creates the layout
 * without attaching it, adds it to the parent on request, and hands the new root to bind. bind
 * looks up both views, casts the root to ConstraintLayout and throws, naming the first missing
 * view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;

public final class CategoryItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCategory;

  @NonNull
  public final TextView tvCategoryName;

  private CategoryItemBinding2(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCategory, @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.ivCategory = ivCategory;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params while the add happens in
    // the next step. The root handed to bind is therefore always the inflated layout itself, never
    // parent.
    View root = inflater.inflate(R.layout.item_prefer_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding2 bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A null lookup breaks out to the error report. If iv_category is missing, tv_category_name is
    // not searched and the message names iv_category.
    missingId: {
      id = R.id.iv_category;
      SimpleDraweeView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout; any other type throws ClassCastException here,
      // after both lookups have passed.
      return new CategoryItemBinding2((ConstraintLayout) rootView, ivCategory, tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
