/*
 * Wraps an inflated badge item layout whose root is a ConstraintLayout and exposes its thirteen
 * child views as final fields. The only entry point is bind. It looks each child up by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * passes every view to the private constructor. getRoot hands back the root view so callers can
 * attach it; nothing here sets text or images.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ItemAudiobookBadgeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same view object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeAbridged;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final View badgeDivider;

  @NonNull
  public final TextView badgePlaytime;

  @NonNull
  public final ImageView badgeScript;

  @NonNull
  public final AudiSimpleDraweeView ivAudiobook;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvContentText1;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewMore;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it stores the
   * references without checking them.
   */
  private ItemAudiobookBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeAbridged, @NonNull LinearLayout badgeContainer,
      @NonNull View badgeDivider, @NonNull TextView badgePlaytime, @NonNull ImageView badgeScript,
      @NonNull AudiSimpleDraweeView ivAudiobook, @NonNull ImageView ivBg,
      @NonNull TextView tvContentText1, @NonNull TextView tvDescription,
      @NonNull TextView tvSubtitle1, @NonNull TextView tvSubtitle2, @NonNull TextView tvTitle,
      @NonNull TextView tvViewMore) {
    this.rootView = rootView;
    this.badgeAbridged = badgeAbridged;
    this.badgeContainer = badgeContainer;
    this.badgeDivider = badgeDivider;
    this.badgePlaytime = badgePlaytime;
    this.badgeScript = badgeScript;
    this.ivAudiobook = ivAudiobook;
    this.ivBg = ivBg;
    this.tvContentText1 = tvContentText1;
    this.tvDescription = tvDescription;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvTitle = tvTitle;
    this.tvViewMore = tvViewMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudiobookBadgeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is assigned before each search so that, when a
    // search fails and control breaks out of the labeled block, it still names the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this block and skips the constructor call; only falling
    // through all thirteen checks reaches the return.
    missingId: {
      id = R.id.badge_abridged;
      // Looks under rootView for a view with this id; a null result ends the lookups at once, so
      // later ids are not checked, and if several views are missing only the first in this order
      // is reported.
      TextView badgeAbridged = ViewBindings.findChildViewById(rootView, id);
      if (badgeAbridged == null) {
        break missingId;
      }

      id = R.id.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.badge_divider;
      View badgeDivider = ViewBindings.findChildViewById(rootView, id);
      if (badgeDivider == null) {
        break missingId;
      }

      id = R.id.badge_playtime;
      TextView badgePlaytime = ViewBindings.findChildViewById(rootView, id);
      if (badgePlaytime == null) {
        break missingId;
      }

      id = R.id.badge_script;
      ImageView badgeScript = ViewBindings.findChildViewById(rootView, id);
      if (badgeScript == null) {
        break missingId;
      }

      id = R.id.iv_audiobook;
      AudiSimpleDraweeView ivAudiobook = ViewBindings.findChildViewById(rootView, id);
      if (ivAudiobook == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_content_text1;
      TextView tvContentText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContentText1 == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_subtitle1;
      TextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle2;
      TextView tvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_more;
      TextView tvViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMore == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, so bind
      // expects the root of the matching layout.
      return new ItemAudiobookBadgeBinding((ConstraintLayout) rootView, badgeAbridged,
          badgeContainer, badgeDivider, badgePlaytime, badgeScript, ivAudiobook, ivBg,
          tvContentText1, tvDescription, tvSubtitle1, tvSubtitle2, tvTitle, tvViewMore);
    }
    // Turns the numeric id of the failed lookup into its resource name so the exception message
    // identifies the missing view; for example, a layout without the playtime badge fails with the
    // name of badge_playtime after the three lookups before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
