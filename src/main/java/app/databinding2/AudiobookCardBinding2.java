/*
 * Holds typed references to the nine child views of an audiobook card, so callers avoid repeated
 * lookups. bind is the only way to get an instance. It looks each view up in a fixed order and
 * throws at the first one it cannot find, naming that ID. If all are found, it hands the root and
 * the views to the private constructor. getRoot returns the root as the ConstraintLayout it was
 * cast to inside bind.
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
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class AudiobookCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundConstraintLayout containerRoundBg;

  @NonNull
  public final AudiSimpleDraweeView ivAudiobook;

  @NonNull
  public final ImageView ivBgMask;

  @NonNull
  public final ImageView ivPlayBtn;

  @NonNull
  public final View mask1;

  @NonNull
  public final View mask2;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, which passes a view here only after checking that
   * its lookup was not null.
   */
  private AudiobookCardBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RoundConstraintLayout containerRoundBg, @NonNull AudiSimpleDraweeView ivAudiobook,
      @NonNull ImageView ivBgMask, @NonNull ImageView ivPlayBtn, @NonNull View mask1,
      @NonNull View mask2, @NonNull TextView tvLabel, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.containerRoundBg = containerRoundBg;
    this.ivAudiobook = ivAudiobook;
    this.ivBgMask = ivBgMask;
    this.ivPlayBtn = ivPlayBtn;
    this.mask1 = mask1;
    this.mask2 = mask2;
    this.tvLabel = tvLabel;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiobookCardBinding2 bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error report, and views after the missing one are never looked up. For example, if
    // iv_bg_mask is absent, the first two lookups succeed, id is left at R.id.iv_bg_mask, and the
    // message names that resource.
    missingId: {
      id = R.id.container_round_bg;
      RoundConstraintLayout containerRoundBg = ViewBindings.findChildViewById(rootView, id);
      if (containerRoundBg == null) {
        break missingId;
      }

      id = R.id.iv_audiobook;
      AudiSimpleDraweeView ivAudiobook = ViewBindings.findChildViewById(rootView, id);
      if (ivAudiobook == null) {
        break missingId;
      }

      id = R.id.iv_bg_mask;
      ImageView ivBgMask = ViewBindings.findChildViewById(rootView, id);
      if (ivBgMask == null) {
        break missingId;
      }

      id = R.id.iv_play_btn;
      ImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.mask1;
      View mask1 = ViewBindings.findChildViewById(rootView, id);
      if (mask1 == null) {
        break missingId;
      }

      id = R.id.mask2;
      View mask2 = ViewBindings.findChildViewById(rootView, id);
      if (mask2 == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AudiobookCardBinding2((ConstraintLayout) rootView, containerRoundBg, ivAudiobook,
          ivBgMask, ivPlayBtn, mask1, mask2, tvLabel, tvSubtitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
