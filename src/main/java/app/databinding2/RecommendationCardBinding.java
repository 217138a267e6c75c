/*
 * Binds a recommendation card whose root is a RoundConstraintLayout holding a background image, a
 * person image, a play icon, a description and a title. bind checks the five views in order and
 * throws, naming the first missing one. Only when all are found does it cast the root and build
 * the binding, and getRoot then returns the root with its specific type.
 */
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

public final class RecommendationCardBinding implements ViewBinding {
  /**
   * Root kept with its RoundConstraintLayout type so getRoot can return it without a further cast.
   */
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final AudiSimpleDraweeView ivBg;

  @NonNull
  public final AudiSimpleDraweeView ivPerson;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private RecommendationCardBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull AudiSimpleDraweeView ivBg, @NonNull AudiSimpleDraweeView ivPerson,
      @NonNull ImageView ivPlay, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivPerson = ivPerson;
    this.ivPlay = ivPlay;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A null lookup breaks out to the error report. For example, if iv_person is missing, ivBg is
    // already found, id is left at R.id.iv_person, the remaining three lookups are skipped, and
    // the message names iv_person.
    missingId: {
      id = R.id.iv_bg;
      AudiSimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_person;
      AudiSimpleDraweeView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RoundConstraintLayout; a root of any other class, a plain
      // ConstraintLayout included, throws ClassCastException here.
      return new RecommendationCardBinding((RoundConstraintLayout) rootView, ivBg, ivPerson, ivPlay,
          tvDescription, tvTitle);
    }
    // getResourceName gives the full resource name for the message and throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
