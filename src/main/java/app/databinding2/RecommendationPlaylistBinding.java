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

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.FontSafeTextView;

/**
 * Wraps the playlist thumbnail layout. All twelve child views are required, and one missing view
 * makes bind fail.
 */
public final class RecommendationPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPick;

  @NonNull
  public final AudiSimpleDraweeView ivPersonThumbnail;

  @NonNull
  public final ImageView ivUnpicked;

  @NonNull
  public final ImageView ivPicked;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final AudiSimpleDraweeView ivThumbnail;

  @NonNull
  public final LottieAnimationView pickAnimation;

  @NonNull
  public final RoundConstraintLayout roundLayout;

  @NonNull
  public final TextView tvSubTitle2;

  @NonNull
  public final TextView tvSubText;

  @NonNull
  public final TextView tvSubTitle1;

  @NonNull
  public final FontSafeTextView tvTitle;

  /*
   * The same views under the names the curation playlist reads them by (its cards use this
   * layout too).
   */
  @NonNull
  public final ImageView bgPick;

  @NonNull
  public final ImageView ivPickHeartOff;

  @NonNull
  public final ImageView ivPickHeartOn;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final AudiSimpleDraweeView ivPlaylistThumbnail;

  @NonNull
  public final TextView tvListTime;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvPlaylistName;

  @NonNull
  public final FontSafeTextView tvPlaylistTitle;

  private RecommendationPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnPick, @NonNull AudiSimpleDraweeView ivPersonThumbnail,
      @NonNull ImageView ivUnpicked, @NonNull ImageView ivPicked,
      @NonNull ImageView btnPlay, @NonNull AudiSimpleDraweeView ivThumbnail,
      @NonNull LottieAnimationView pickAnimation, @NonNull RoundConstraintLayout roundLayout,
      @NonNull TextView tvSubTitle2, @NonNull TextView tvSubText,
      @NonNull TextView tvSubTitle1, @NonNull FontSafeTextView tvTitle) {
    this.rootView = rootView;
    this.btnPick = btnPick;
    this.ivPersonThumbnail = ivPersonThumbnail;
    this.ivUnpicked = ivUnpicked;
    this.ivPicked = ivPicked;
    this.btnPlay = btnPlay;
    this.ivThumbnail = ivThumbnail;
    this.pickAnimation = pickAnimation;
    this.roundLayout = roundLayout;
    this.tvSubTitle2 = tvSubTitle2;
    this.tvSubText = tvSubText;
    this.tvSubTitle1 = tvSubTitle1;
    this.tvTitle = tvTitle;
    this.bgPick = btnPick;
    this.ivPickHeartOff = ivUnpicked;
    this.ivPickHeartOn = ivPicked;
    this.ivPlay = btnPlay;
    this.ivPlaylistThumbnail = ivThumbnail;
    this.tvListTime = tvSubTitle2;
    this.tvPersonName = tvSubText;
    this.tvPlaylistName = tvSubTitle1;
    this.tvPlaylistTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name, so a rename of either one does not carry over
    // to the other.
    View root = inflater.inflate(R.layout.layout_recommendation_playlist_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationPlaylistBinding bind(@NonNull View rootView) {
    // Lookups run in field order. id keeps the one that failed so the exception can name it.
    int id;
    missingId: {
      id = R.id.bg_pick;
      // The lookup searches only below rootView and returns null when rootView is not a ViewGroup.
      ImageView btnPick = ViewBindings.findChildViewById(rootView, id);
      if (btnPick == null) {
        break missingId;
      }

      id = R.id.iv_person_thumbnail;
      // The generic result is cast on assignment, so a view of another type under this id throws
      // ClassCastException, not the missing-view error.
      AudiSimpleDraweeView ivPersonThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_pick_heart_off;
      ImageView ivUnpicked = ViewBindings.findChildViewById(rootView, id);
      if (ivUnpicked == null) {
        break missingId;
      }

      id = R.id.iv_pick_heart_on;
      ImageView ivPicked = ViewBindings.findChildViewById(rootView, id);
      if (ivPicked == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.iv_playlist_thumbnail;
      AudiSimpleDraweeView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.lottie_pick_heart_on;
      LottieAnimationView pickAnimation = ViewBindings.findChildViewById(rootView, id);
      if (pickAnimation == null) {
        break missingId;
      }

      // The id name does not match the field name roundLayout. Renaming the id in the layout means
      // changing this line too.
      id = R.id.roundConstraintLayout2;
      RoundConstraintLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = R.id.tv_list_time;
      TextView tvSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.tv_playlist_name;
      TextView tvSubTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_playlist_title;
      FontSafeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several neighbours share
      // ImageView or TextView types, so a swap would still compile but bind the wrong views.
      return new RecommendationPlaylistBinding((ConstraintLayout) rootView, btnPick,
          ivPersonThumbnail, ivUnpicked, ivPicked, btnPlay, ivThumbnail,
          pickAnimation, roundLayout, tvSubTitle2, tvSubText, tvSubTitle1,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
