/*
 * Binds an audiobook card layout without data binding. bind looks up eight child views under a
 * ConstraintLayout root by resource ID and returns a holder of them, or throws naming the first ID
 * that could not be found. The lookups run in a fixed order, so the error always names the
 * earliest missing view in that order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class AudiobookCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AudiSimpleDraweeView cover;

  @NonNull
  public final ImageView coverTie;

  @NonNull
  public final AudiSimpleDraweeView background;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView gradient;

  private AudiobookCardBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull AudiSimpleDraweeView cover, @NonNull ImageView coverTie,
      @NonNull AudiSimpleDraweeView background, @NonNull ImageView playButton,
      @NonNull TextView description, @NonNull TextView title, @NonNull ImageView gradient) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.cover = cover;
    this.coverTie = coverTie;
    this.background = background;
    this.playButton = playButton;
    this.description = description;
    this.title = title;
    this.gradient = gradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static AudiobookCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that failed. Reaching the return inside the block means every view was found.
    missingId: {
      id = R.id.gd_audiobook_right;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_audiobook;
      AudiSimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_audiobook_tie;
      ImageView coverTie = ViewBindings.findChildViewById(rootView, id);
      if (coverTie == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AudiSimpleDraweeView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_audiobook_gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // eight children exist.
      return new AudiobookCardBinding((ConstraintLayout) rootView, guideline, cover, coverTie,
          background, playButton, description, title, gradient);
    }
    // Example: if guideline, cover and coverTie are found but iv_bg is not, id is R.id.iv_bg here.
    // The message then ends with the qualified resource name, which finishes in id/iv_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
