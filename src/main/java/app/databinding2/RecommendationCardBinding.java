package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Binds the five required views of a card whose root is itself a RoundConstraintLayout.
 */
public final class RecommendationCardBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final AudiSimpleDraweeView backgroundImage;

  @NonNull
  public final AudiSimpleDraweeView personImage;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  private RecommendationCardBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull AudiSimpleDraweeView backgroundImage, @NonNull AudiSimpleDraweeView personImage,
      @NonNull ImageView playButton, @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.personImage = personImage;
    this.playButton = playButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the children in declaration order. The first null lookup stops the search, and that
   * id is reported in the exception.
   */
  @NonNull
  public static RecommendationCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Only the return inside this block succeeds. Any break falls through to the error below.
    missingId: {
      id = R.id.iv_bg;
      AudiSimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_person;
      AudiSimpleDraweeView personImage = ViewBindings.findChildViewById(rootView, id);
      if (personImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast is checked only after all children exist, so a wrong root type surfaces as
      // ClassCastException.
      return new RecommendationCardBinding((RoundConstraintLayout) rootView, backgroundImage, personImage, playButton,
          descriptionText, titleText);
    }
    // Reports the id of the lookup that failed, as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
