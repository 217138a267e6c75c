/*
 * Holds direct references to the views of an overlay playback controller layout: play, previous
 * and next buttons; a backward and a forward jump area, each with a container, icon, animation and
 * time label; and a progress wheel. inflate creates the layout and passes its root to bind. bind
 * checks the thirteen required child ids in field order and stops at the first one that is absent.
 * The root itself is cast to ConstraintLayout, so a layout with another root type fails with a
 * ClassCastException.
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
import com.naver.naveraudio.legacy.customview.ProgressWheel;

@SuppressWarnings("unused")
public final class LayoutOverlayControllerBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; every child is public final and assigned once
   * in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Animation views for the two jump directions, each paired with the container, icon and time
   * label of the same side.
   */
  @NonNull
  public final LottieAnimationView animJumpBackward;

  @NonNull
  public final LottieAnimationView animJumpForward;

  @NonNull
  public final ImageView btnNextMedia;

  @NonNull
  public final ImageView btnPreviousMedia;

  /**
   * The lookup in bind is generic, so a view with this id but of another type fails at the
   * assignment there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout containerJumpBackward;

  @NonNull
  public final ConstraintLayout containerJumpForward;

  @NonNull
  public final ImageView ivJumpBackward;

  @NonNull
  public final ImageView ivJumpForward;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Nothing in this class changes the progress wheel's visibility; it is only exposed.
   */
  @NonNull
  public final ProgressWheel loadingOverlay;

  @NonNull
  public final ConstraintLayout singletapController;

  @NonNull
  public final TextView tvJumpBackwardTime;

  @NonNull
  public final TextView tvJumpForwardTime;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private LayoutOverlayControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animJumpBackward, @NonNull LottieAnimationView animJumpForward,
      @NonNull ImageView btnNextMedia, @NonNull ImageView btnPreviousMedia,
      @NonNull ConstraintLayout containerJumpBackward,
      @NonNull ConstraintLayout containerJumpForward, @NonNull ImageView ivJumpBackward,
      @NonNull ImageView ivJumpForward, @NonNull ImageView ivPlay,
      @NonNull ProgressWheel loadingOverlay, @NonNull ConstraintLayout singletapController,
      @NonNull TextView tvJumpBackwardTime, @NonNull TextView tvJumpForwardTime) {
    this.rootView = rootView;
    this.animJumpBackward = animJumpBackward;
    this.animJumpForward = animJumpForward;
    this.btnNextMedia = btnNextMedia;
    this.btnPreviousMedia = btnPreviousMedia;
    this.containerJumpBackward = containerJumpBackward;
    this.containerJumpForward = containerJumpForward;
    this.ivJumpBackward = ivJumpBackward;
    this.ivJumpForward = ivJumpForward;
    this.ivPlay = ivPlay;
    this.loadingOverlay = loadingOverlay;
    this.singletapController = singletapController;
    this.tvJumpBackwardTime = tvJumpBackwardTime;
    this.tvJumpForwardTime = tvJumpForwardTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached and adds the root afterwards when asked, because an attached inflate
   * returns the parent and bind must receive the inflated root. A true attachToParent requires a
   * non-null parent.
   */
  @NonNull
  public static LayoutOverlayControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_overlay_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOverlayControllerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left either by the return at its end or by a break. After a break, id
    // still holds the id of the view that was not found.
    missingId: {
      id = R.id.anim_jump_backward;
      LottieAnimationView animJumpBackward = ViewBindings.findChildViewById(rootView, id);
      if (animJumpBackward == null) {
        break missingId;
      }

      id = R.id.anim_jump_forward;
      LottieAnimationView animJumpForward = ViewBindings.findChildViewById(rootView, id);
      if (animJumpForward == null) {
        break missingId;
      }

      id = R.id.btn_next_media;
      ImageView btnNextMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMedia == null) {
        break missingId;
      }

      id = R.id.btn_previous_media;
      ImageView btnPreviousMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousMedia == null) {
        break missingId;
      }

      id = R.id.container_jump_backward;
      ConstraintLayout containerJumpBackward = ViewBindings.findChildViewById(rootView, id);
      if (containerJumpBackward == null) {
        break missingId;
      }

      id = R.id.container_jump_forward;
      ConstraintLayout containerJumpForward = ViewBindings.findChildViewById(rootView, id);
      if (containerJumpForward == null) {
        break missingId;
      }

      id = R.id.iv_jump_backward;
      ImageView ivJumpBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpBackward == null) {
        break missingId;
      }

      id = R.id.iv_jump_forward;
      ImageView ivJumpForward = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpForward == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ProgressWheel loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.singletap_controller;
      ConstraintLayout singletapController = ViewBindings.findChildViewById(rootView, id);
      if (singletapController == null) {
        break missingId;
      }

      id = R.id.tv_jump_backward_time;
      TextView tvJumpBackwardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpBackwardTime == null) {
        break missingId;
      }

      id = R.id.tv_jump_forward_time;
      TextView tvJumpForwardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpForwardTime == null) {
        break missingId;
      }

      return new LayoutOverlayControllerBinding((ConstraintLayout) rootView, animJumpBackward,
          animJumpForward, btnNextMedia, btnPreviousMedia, containerJumpBackward,
          containerJumpForward, ivJumpBackward, ivJumpForward, ivPlay, loadingOverlay,
          singletapController, tvJumpBackwardTime, tvJumpForwardTime);
    }
    // getResourceName turns the id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
