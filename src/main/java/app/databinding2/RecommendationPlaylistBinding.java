/*
 * View-binding holder for a recommended-playlist thumbnail card. inflate builds the card's view
 * tree detached, adds it to the parent when asked and passes the root to bind. bind looks up
 * twelve required children one after another, each typed to its declared view class. Only when all
 * are present does it build the holder, with final fields, around the ConstraintLayout root. The
 * first lookup that returns null ends the search and raises a NullPointerException carrying that
 * view's resource name, so callers never receive a binding with a null field.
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

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.FontSafeTextView;

public final class RecommendationPlaylistBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the outer root, separate from roundLayout, which is a nested
   * child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgPick;

  @NonNull
  public final AudiSimpleDraweeView ivPersonThumbnail;

  /**
   * The off and on heart images and the heart Lottie view are all held separately; this class sets
   * none of their visibility, so callers choose which one shows.
   */
  @NonNull
  public final ImageView ivPickHeartOff;

  @NonNull
  public final ImageView ivPickHeartOn;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final AudiSimpleDraweeView ivPlaylistThumbnail;

  @NonNull
  public final LottieAnimationView lottiePickHeartOn;

  /**
   * Filled from the ID roundConstraintLayout2, whose name differs from the field name.
   */
  @NonNull
  public final RoundConstraintLayout roundLayout;

  @NonNull
  public final TextView tvListTime;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvPlaylistName;

  @NonNull
  public final FontSafeTextView tvPlaylistTitle;

  private RecommendationPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgPick, @NonNull AudiSimpleDraweeView ivPersonThumbnail,
      @NonNull ImageView ivPickHeartOff, @NonNull ImageView ivPickHeartOn,
      @NonNull ImageView ivPlay, @NonNull AudiSimpleDraweeView ivPlaylistThumbnail,
      @NonNull LottieAnimationView lottiePickHeartOn, @NonNull RoundConstraintLayout roundLayout,
      @NonNull TextView tvListTime, @NonNull TextView tvPersonName,
      @NonNull TextView tvPlaylistName, @NonNull FontSafeTextView tvPlaylistTitle) {
    this.rootView = rootView;
    this.bgPick = bgPick;
    this.ivPersonThumbnail = ivPersonThumbnail;
    this.ivPickHeartOff = ivPickHeartOff;
    this.ivPickHeartOn = ivPickHeartOn;
    this.ivPlay = ivPlay;
    this.ivPlaylistThumbnail = ivPlaylistThumbnail;
    this.lottiePickHeartOn = lottiePickHeartOn;
    this.roundLayout = roundLayout;
    this.tvListTime = tvListTime;
    this.tvPersonName = tvPersonName;
    this.tvPlaylistName = tvPlaylistName;
    this.tvPlaylistTitle = tvPlaylistTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the card root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recommendation_playlist_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationPlaylistBinding bind(@NonNull View rootView) {
    // Each step below writes the next ID into id before its lookup, so after a break id names the
    // first missing view. With all views present, it ends at tv_playlist_title.
    int id;
    missingId: {
      id = R.id.bg_pick;
      ImageView bgPick = ViewBindings.findChildViewById(rootView, id);
      if (bgPick == null) {
        break missingId;
      }

      id = R.id.iv_person_thumbnail;
      // findChildViewById's result takes the variable's declared type. If the view with this ID is
      // of another class, the assignment throws ClassCastException rather than yielding null.
      AudiSimpleDraweeView ivPersonThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_pick_heart_off;
      ImageView ivPickHeartOff = ViewBindings.findChildViewById(rootView, id);
      if (ivPickHeartOff == null) {
        break missingId;
      }

      id = R.id.iv_pick_heart_on;
      ImageView ivPickHeartOn = ViewBindings.findChildViewById(rootView, id);
      if (ivPickHeartOn == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_playlist_thumbnail;
      AudiSimpleDraweeView ivPlaylistThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaylistThumbnail == null) {
        break missingId;
      }

      id = R.id.lottie_pick_heart_on;
      LottieAnimationView lottiePickHeartOn = ViewBindings.findChildViewById(rootView, id);
      if (lottiePickHeartOn == null) {
        break missingId;
      }

      // The field is named roundLayout but the lookup uses the roundConstraintLayout2 ID, so
      // renaming that ID in the layout requires changing this line.
      id = R.id.roundConstraintLayout2;
      RoundConstraintLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = R.id.tv_list_time;
      TextView tvListTime = ViewBindings.findChildViewById(rootView, id);
      if (tvListTime == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonName == null) {
        break missingId;
      }

      id = R.id.tv_playlist_name;
      TextView tvPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistName == null) {
        break missingId;
      }

      id = R.id.tv_playlist_title;
      FontSafeTextView tvPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, which here is the alphabetical
      // order of the lookups above. Several share a type (four ImageViews, three TextViews), so
      // swapping two of them would still compile but bind the wrong views.
      return new RecommendationPlaylistBinding((ConstraintLayout) rootView, bgPick,
          ivPersonThumbnail, ivPickHeartOff, ivPickHeartOn, ivPlay, ivPlaylistThumbnail,
          lottiePickHeartOn, roundLayout, tvListTime, tvPersonName, tvPlaylistName,
          tvPlaylistTitle);
    }
    // Builds the message from the first missing view's resource name; for example, a card lacking
    // iv_play reports a name ending in id/iv_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
