/*
 * Holds direct references to the child views of a tooltip-and-pager layout whose root is a
 * ConstraintLayout. The static bind method looks up each required child by id under a given root
 * view. It builds an instance only when all twelve are found; otherwise it throws with the
 * resource name of the missing id. The fields are final and set once in the private constructor,
 * so callers read views without further lookups.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.naver.naveraudio.R;

public final class PagerTooltipBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; it is private, so callers reach it only through
   * that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Declared as a plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View btnTitleMore;

  @NonNull
  public final Group groupTooltip;

  @NonNull
  public final ImageView ivViewAll;

  @NonNull
  public final TextView labelViewAll;

  @NonNull
  public final TabLayout pageIndicator;

  @NonNull
  public final ViewPager2 pagerInterests;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ImageView tooltipTail;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTooltip;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private PagerTooltipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull View btnTitleMore, @NonNull Group groupTooltip, @NonNull ImageView ivViewAll,
      @NonNull TextView labelViewAll, @NonNull TabLayout pageIndicator,
      @NonNull ViewPager2 pagerInterests, @NonNull ProgressBar progressLoading,
      @NonNull ImageView tooltipTail, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTooltip) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnTitleMore = btnTitleMore;
    this.groupTooltip = groupTooltip;
    this.ivViewAll = ivViewAll;
    this.labelViewAll = labelViewAll;
    this.pageIndicator = pageIndicator;
    this.pagerInterests = pagerInterests;
    this.progressLoading = progressLoading;
    this.tooltipTail = tooltipTail;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTooltip = tvTooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Views are looked up in a fixed order. id is updated before every lookup, so when one lookup
   * fails it holds exactly the id that was missing.
   */
  @NonNull
  public static PagerTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any break skips the constructor call and falls through to the error path
    // below. Finishing every lookup returns from inside the block instead.
    missingId: {
      id = R.id.btn_close;
      // The generic return is cast to the declared type. A view with this id but another type
      // throws ClassCastException instead of reaching the missing-id error.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_title_more;
      View btnTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleMore == null) {
        break missingId;
      }

      id = R.id.group_tooltip;
      Group groupTooltip = ViewBindings.findChildViewById(rootView, id);
      if (groupTooltip == null) {
        break missingId;
      }

      id = R.id.iv_view_all;
      ImageView ivViewAll = ViewBindings.findChildViewById(rootView, id);
      if (ivViewAll == null) {
        break missingId;
      }

      id = R.id.label_view_all;
      TextView labelViewAll = ViewBindings.findChildViewById(rootView, id);
      if (labelViewAll == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager_interests;
      ViewPager2 pagerInterests = ViewBindings.findChildViewById(rootView, id);
      if (pagerInterests == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tooltip_tail;
      ImageView tooltipTail = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTail == null) {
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

      id = R.id.tv_tooltip;
      TextView tvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltip == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException even after all children were found.
      return new PagerTooltipBinding((ConstraintLayout) rootView, btnClose, btnTitleMore,
          groupTooltip, ivViewAll, labelViewAll, pageIndicator, pagerInterests, progressLoading,
          tooltipTail, tvSubtitle, tvTitle, tvTooltip);
    }
    // Turns the numeric id into its resource name for the message, so a missing tv_title is
    // reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
