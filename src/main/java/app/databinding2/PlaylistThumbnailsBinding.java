/*
 * Binds a group of up to eight playlist thumbnails under a ConstraintLayout root. bind requires
 * the first four and throws, naming the first one missing. The last four are looked up without any
 * check, so their fields may be null. Callers must null-check thumbnail5 through thumbnail8 before
 * use, while thumbnail1 through thumbnail4 are set whenever bind returns.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.RecommendationPlayListThumbnail;

public final class PlaylistThumbnailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecommendationPlayListThumbnail thumbnail1;

  @NonNull
  public final RecommendationPlayListThumbnail thumbnail2;

  @NonNull
  public final RecommendationPlayListThumbnail thumbnail3;

  @NonNull
  public final RecommendationPlayListThumbnail thumbnail4;

  /**
   * Null when the bound layout lacks thumbnail_5; the same holds for thumbnail6 through thumbnail8
   * and their IDs.
   */
  @Nullable
  public final RecommendationPlayListThumbnail thumbnail5;

  @Nullable
  public final RecommendationPlayListThumbnail thumbnail6;

  @Nullable
  public final RecommendationPlayListThumbnail thumbnail7;

  @Nullable
  public final RecommendationPlayListThumbnail thumbnail8;

  private PlaylistThumbnailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecommendationPlayListThumbnail thumbnail1,
      @NonNull RecommendationPlayListThumbnail thumbnail2,
      @NonNull RecommendationPlayListThumbnail thumbnail3,
      @NonNull RecommendationPlayListThumbnail thumbnail4,
      @Nullable RecommendationPlayListThumbnail thumbnail5,
      @Nullable RecommendationPlayListThumbnail thumbnail6,
      @Nullable RecommendationPlayListThumbnail thumbnail7,
      @Nullable RecommendationPlayListThumbnail thumbnail8) {
    this.rootView = rootView;
    this.thumbnail1 = thumbnail1;
    this.thumbnail2 = thumbnail2;
    this.thumbnail3 = thumbnail3;
    this.thumbnail4 = thumbnail4;
    this.thumbnail5 = thumbnail5;
    this.thumbnail6 = thumbnail6;
    this.thumbnail7 = thumbnail7;
    this.thumbnail8 = thumbnail8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts layouts with four to eight thumbnails. A layout missing any of the first four throws,
   * while one missing only later thumbnails still binds, with nulls in those fields.
   */
  @NonNull
  public static PlaylistThumbnailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Only the first four lookups can break out of this block. If thumbnail_3 is missing, id stays
    // R.id.thumbnail_3, thumbnail_4 is not searched, and that name goes into the message.
    missingId: {
      id = R.id.thumbnail_1;
      RecommendationPlayListThumbnail thumbnail1 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail1 == null) {
        break missingId;
      }

      id = R.id.thumbnail_2;
      RecommendationPlayListThumbnail thumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail2 == null) {
        break missingId;
      }

      id = R.id.thumbnail_3;
      RecommendationPlayListThumbnail thumbnail3 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail3 == null) {
        break missingId;
      }

      id = R.id.thumbnail_4;
      RecommendationPlayListThumbnail thumbnail4 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail4 == null) {
        break missingId;
      }

      // The remaining thumbnails are optional in some layout variants.
      RecommendationPlayListThumbnail thumbnail5 = ViewBindings.findChildViewById(rootView, R.id.thumbnail_5);

      // These lookups pass the ID directly and leave id untouched, so id still holds
      // R.id.thumbnail_4 and never names an optional view.
      RecommendationPlayListThumbnail thumbnail6 = ViewBindings.findChildViewById(rootView, R.id.thumbnail_6);

      RecommendationPlayListThumbnail thumbnail7 = ViewBindings.findChildViewById(rootView, R.id.thumbnail_7);

      RecommendationPlayListThumbnail thumbnail8 = ViewBindings.findChildViewById(rootView, R.id.thumbnail_8);

      // thumbnail5 to thumbnail8 are passed through exactly as found, nulls included; the cast
      // requires a ConstraintLayout root.
      return new PlaylistThumbnailsBinding((ConstraintLayout) rootView, thumbnail1, thumbnail2,
          thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7, thumbnail8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
