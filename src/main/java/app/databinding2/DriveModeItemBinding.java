/*
 * Wraps an inflated row layout whose root is a ConstraintLayout and exposes its fifteen child
 * views as public final fields. The static bind method looks up each child by id in a fixed order.
 * The first missing child aborts with a NullPointerException naming that resource. Only when all
 * fifteen are found does it call the private constructor, so every field of a returned binding is
 * non-null. The class holds no state beyond these references and does no inflation of its own.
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

public final class DriveModeItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Barriers are layout helpers, but they are looked up like any other child, so a layout
     * without them fails in bind.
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
     * Declared as a plain View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View holderPaddingStart;

    @NonNull
    public final View ivDot;

    @NonNull
    public final ImageView ivDownloadStatus;

    /**
     * findChildViewById is generic. A view of another class with this id would fail with
     * ClassCastException at the assignment in bind, not with the missing-id error.
     */
    @NonNull
    public final LottieAnimationView ivEq;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ProgressBar progressPlaying;

    @NonNull
    public final TextView tvFirstBadge;

    @NonNull
    public final TextView tvPlayedPercent;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Reached only from bind, which has already checked every argument for null.
     */
    private DriveModeItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierFirstBadge,
                                 @NonNull Barrier barrierStart, @NonNull Barrier barrierTitle,
                                 @NonNull LinearLayout groupSub, @NonNull View holderPaddingStart,
                                 @NonNull View ivDot, @NonNull ImageView ivDownloadStatus,
                                 @NonNull LottieAnimationView ivEq, @NonNull ImageView ivPlay,
                                 @NonNull ProgressBar progressPlaying, @NonNull TextView tvFirstBadge,
                                 @NonNull TextView tvPlayedPercent, @NonNull TextView tvSubtitle,
                                 @NonNull TextView tvTime, @NonNull TextView tvTitle) {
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
        this.progressPlaying = progressPlaying;
        this.tvFirstBadge = tvFirstBadge;
        this.tvPlayedPercent = tvPlayedPercent;
        this.tvSubtitle = tvSubtitle;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root view that was passed to bind.
        return rootView;
    }

    @NonNull
    public static DriveModeItemBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw. The
        // block exits only by return or by break.
        missingId:
        {
            id = R.id.barrier_first_badge;
            // A null result means no view with this id exists under rootView.
            Barrier barrierFirstBadge = ViewBindings.findChildViewById(rootView, R.id.barrier_first_badge);
            if (barrierFirstBadge == null) {
                break missingId;
            }

            id = R.id.barrier_start;
            Barrier barrierStart = ViewBindings.findChildViewById(rootView, R.id.barrier_start);
            if (barrierStart == null) {
                break missingId;
            }

            id = R.id.barrier_title;
            Barrier barrierTitle = ViewBindings.findChildViewById(rootView, R.id.barrier_title);
            if (barrierTitle == null) {
                break missingId;
            }

            id = R.id.group_sub;
            LinearLayout groupSub = ViewBindings.findChildViewById(rootView, R.id.group_sub);
            if (groupSub == null) {
                break missingId;
            }

            id = R.id.holder_padding_start;
            View holderPaddingStart = ViewBindings.findChildViewById(rootView, R.id.holder_padding_start);
            if (holderPaddingStart == null) {
                break missingId;
            }

            // Also a plain View, matched on id alone.
            id = R.id.iv_dot;
            View ivDot = ViewBindings.findChildViewById(rootView, R.id.iv_dot);
            if (ivDot == null) {
                break missingId;
            }

            id = R.id.iv_download_status;
            ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, R.id.iv_download_status);
            if (ivDownloadStatus == null) {
                break missingId;
            }

            id = R.id.iv_eq;
            LottieAnimationView ivEq = ViewBindings.findChildViewById(rootView, R.id.iv_eq);
            if (ivEq == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, R.id.iv_play);
            if (ivPlay == null) {
                break missingId;
            }

            // Lookups run in this order. If this view and a later one are both missing, only this
            // id is reported.
            id = R.id.progress_playing;
            ProgressBar progressPlaying = ViewBindings.findChildViewById(rootView, R.id.progress_playing);
            if (progressPlaying == null) {
                break missingId;
            }

            id = R.id.tv_first_badge;
            TextView tvFirstBadge = ViewBindings.findChildViewById(rootView, R.id.tv_first_badge);
            if (tvFirstBadge == null) {
                break missingId;
            }

            id = R.id.tv_played_percent;
            TextView tvPlayedPercent = ViewBindings.findChildViewById(rootView, R.id.tv_played_percent);
            if (tvPlayedPercent == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tv_subtitle);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout. Any other root class fails here
            // with ClassCastException, after all children were found.
            return new DriveModeItemBinding((ConstraintLayout) rootView, barrierFirstBadge, barrierStart,
                    barrierTitle, groupSub, holderPaddingStart, ivDot, ivDownloadStatus, ivEq, ivPlay,
                    progressPlaying, tvFirstBadge, tvPlayedPercent, tvSubtitle, tvTime, tvTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, a missing tv_title gives a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
