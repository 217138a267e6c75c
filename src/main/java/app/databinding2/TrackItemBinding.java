/*
 * Binds a track row's ConstraintLayout: bind looks up seventeen child views by id, in declaration
 * order, and passes them with the root to the private constructor, so every field is non-null once
 * a binding exists. The first lookup that returns null stops the chain and turns into a
 * NullPointerException naming that id's resource. The binding keeps no other state; getRoot
 * returns the view bind received.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;

public final class TrackItemBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind; unlike the other ViewBinding classes in this
   * package, there is no separate root field for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers are ConstraintLayout helpers, so findChildViewById must still find them in the tree
   * for bind to succeed.
   */
  @NonNull
  public final Barrier barrierFirstBadge;

  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final LinearLayout groupSub;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View holderPaddingStart;

  @NonNull
  public final View ivDot;

  @NonNull
  public final ImageView ivDownloadStatus;

  /**
   * A Lottie animation view; bind only finds it and does not load or start any animation.
   */
  @NonNull
  public final LottieAnimationView ivEq;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivViewMore;

  @NonNull
  public final ProgressBar progressPlaying;

  @NonNull
  public final TextView tvApprovedDate;

  @NonNull
  public final TextView tvFirstBadge;

  @NonNull
  public final TextView tvPlayedPercent;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ElleleTextView tvTitle;

  /**
   * Private, so instances exist only through bind, after every lookup has succeeded.
   */
  private TrackItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierFirstBadge,
      @NonNull Barrier barrierStart, @NonNull Barrier barrierTitle,
      @NonNull LinearLayout groupSub, @NonNull View holderPaddingStart, @NonNull View ivDot,
      @NonNull ImageView ivDownloadStatus, @NonNull LottieAnimationView ivEq,
      @NonNull ImageView ivPlay, @NonNull ImageView ivViewMore,
      @NonNull ProgressBar progressPlaying, @NonNull TextView tvApprovedDate,
      @NonNull TextView tvFirstBadge, @NonNull TextView tvPlayedPercent,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTime, @NonNull ElleleTextView tvTitle) {
    this.rootView = rootView;
    this.barrierFirstBadge = barrierFirstBadge;
    this.barrierStart = barrierStart;
    this.barrierTitle = barrierTitle;
    this.groupSub = groupSub;
    this.holderPaddingStart = holderPaddingStart;
    this.ivDot = ivDot;
    this.ivDownloadStatus = ivDownloadStatus;
    this.ivEq = ivEq;
    this.ivPlay = ivPlay;
    this.ivViewMore = ivViewMore;
    this.progressPlaying = progressPlaying;
    this.tvApprovedDate = tvApprovedDate;
    this.tvFirstBadge = tvFirstBadge;
    this.tvPlayedPercent = tvPlayedPercent;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the field set from bind's argument, so callers get back the exact row view they bound.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each ViewBindings.findChildViewById call searches the descendants of view rather than view
   * itself, and the assignment to the declared type throws ClassCastException if the found view
   * has another class.
   */
  @NonNull
  public static TrackItemBinding bind(@NonNull View view) {
    int id;
    // id is set before every lookup, so when the labeled block is left early it holds the id of
    // the first missing view, and the later lookups are skipped.
    missingId: {
      id = R.id.barrier_first_badge;
      Barrier barrierFirstBadge = ViewBindings.findChildViewById(view, id);
      if (barrierFirstBadge == null) {
        break missingId;
      }

      id = R.id.barrier_start;
      Barrier barrierStart = ViewBindings.findChildViewById(view, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.barrier_title;
      Barrier barrierTitle = ViewBindings.findChildViewById(view, id);
      if (barrierTitle == null) {
        break missingId;
      }

      id = R.id.group_sub;
      LinearLayout groupSub = ViewBindings.findChildViewById(view, id);
      if (groupSub == null) {
        break missingId;
      }

      id = R.id.holder_padding_start;
      View holderPaddingStart = ViewBindings.findChildViewById(view, id);
      if (holderPaddingStart == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      View ivDot = ViewBindings.findChildViewById(view, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_download_status;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(view, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.iv_eq;
      LottieAnimationView ivEq = ViewBindings.findChildViewById(view, id);
      if (ivEq == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(view, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_view_more;
      ImageView ivViewMore = ViewBindings.findChildViewById(view, id);
      if (ivViewMore == null) {
        break missingId;
      }

      id = R.id.progress_playing;
      ProgressBar progressPlaying = ViewBindings.findChildViewById(view, id);
      if (progressPlaying == null) {
        break missingId;
      }

      id = R.id.tv_approved_date;
      TextView tvApprovedDate = ViewBindings.findChildViewById(view, id);
      if (tvApprovedDate == null) {
        break missingId;
      }

      id = R.id.tv_first_badge;
      TextView tvFirstBadge = ViewBindings.findChildViewById(view, id);
      if (tvFirstBadge == null) {
        break missingId;
      }

      id = R.id.tv_played_percent;
      TextView tvPlayedPercent = ViewBindings.findChildViewById(view, id);
      if (tvPlayedPercent == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(view, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(view, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ElleleTextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the row root is not a ConstraintLayout, and it
      // runs only after all seventeen children were found.
      return new TrackItemBinding((ConstraintLayout) view, barrierFirstBadge, barrierStart,
          barrierTitle, groupSub, holderPaddingStart, ivDot, ivDownloadStatus, ivEq, ivPlay,
          ivViewMore, progressPlaying, tvApprovedDate, tvFirstBadge, tvPlayedPercent, tvSubtitle,
          tvTime, tvTitle);
    }
    // getResourceName gives the package-qualified entry name, so the message shows the id's
    // resource name rather than a raw integer.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
