/*
 * View-binding holder for a view-more button layout. bind looks up three required children of an
 * existing root by ID and wraps them, with the root, in an object with final fields. There is no
 * inflate method, so callers must already hold an inflated view whose root is a ConstraintLayout.
 * A failed lookup throws a NullPointerException naming the missing resource.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class MoreButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnViewMore;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvPageCount;

  private MoreButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnViewMore,
      @NonNull ImageView ivMore, @NonNull TextView tvPageCount) {
    this.rootView = rootView;
    this.btnViewMore = btnViewMore;
    this.ivMore = ivMore;
    this.tvPageCount = tvPageCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreButtonBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path can report which of btn_view_more, iv_more
    // and tv_page_count was the first one missing.
    int id;
    missingId: {
      id = R.id.btn_view_more;
      TextView btnViewMore = ViewBindings.findChildViewById(rootView, id);
      if (btnViewMore == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_page_count;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }

      // All three views exist at this point; the cast throws ClassCastException if rootView is not
      // a ConstraintLayout.
      return new MoreButtonBinding((ConstraintLayout) rootView, btnViewMore, ivMore, tvPageCount);
    }
    // Reached only through a break, after findChildViewById returned null for id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
