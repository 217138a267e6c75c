/*
 * View binding for an audiobook like widget: a ConstraintLayout root with a like status ImageView
 * and a like count TextView. inflate creates the tree and calls bind, which resolves both children
 * by id and throws NullPointerException with the resource name of the first one it cannot find.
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

public final class LayoutAudiobookLikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLikeStatus;

  @NonNull
  public final TextView tvLikeCount;

  private LayoutAudiobookLikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLikeStatus, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.ivLikeStatus = ivLikeStatus;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudiobookLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view stays the layout root that bind casts;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_audiobook_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudiobookLikeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_like_status;
      ImageView ivLikeStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeStatus == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what lets the message name tv_like_count when only
      // the count view is missing.
      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      return new LayoutAudiobookLikeBinding((ConstraintLayout) rootView, ivLikeStatus, tvLikeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
