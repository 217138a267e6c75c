/*
 * Looks up the background image and the play icon inside a ConstraintLayout root and keeps them as
 * fields. bind checks iv_bg before iv_play and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudiSimpleDraweeView backgroundImage;

  @NonNull
  public final ImageView playImage;

  private ThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudiSimpleDraweeView backgroundImage, @NonNull ImageView playImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.playImage = playImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_bg;
      AudiSimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type fails here with a
      // ClassCastException.
      return new ThumbnailBinding((ConstraintLayout) rootView, backgroundImage, playImage);
    }
    // Builds the reported name from the id left by the lookup that failed, so the message names
    // that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
