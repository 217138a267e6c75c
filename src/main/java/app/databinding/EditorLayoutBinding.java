/*
 * Turns the editor screen's layout resource into one object holding typed references to its views.
 * Both inflate overloads build the view tree and hand the root to bind. Bind looks up each of the
 * 35 required children by id beneath that root and stops at the first one that is absent. Only
 * when all 35 are found does the private constructor store them with the root, so every field of a
 * returned binding is non-null. Callers place getRoot() on screen and reach individual views
 * through the final public fields, which never change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.audioeditor.ui.SoriEditorLayout;
import com.naver.naveraudio.audioeditor.ui.component.EditCompleteButton;
import com.naver.naveraudio.audioeditor.ui.component.EditFadeTextView;
import com.naver.naveraudio.audioeditor.ui.component.EditModeLayout;
import com.naver.naveraudio.audioeditor.ui.component.EditRemoveTextView;
import com.naver.naveraudio.audioeditor.ui.component.EditSplitTextView;
import com.naver.naveraudio.audioeditor.ui.component.EditVolumeTextView;
import com.naver.naveraudio.audioeditor.ui.component.FadeInTextView;
import com.naver.naveraudio.audioeditor.ui.component.FadeOutTextView;
import com.naver.naveraudio.audioeditor.ui.component.RedoButton;
import com.naver.naveraudio.audioeditor.ui.component.TrackLayout;
import com.naver.naveraudio.audioeditor.ui.component.UndoButton;
import com.naver.naveraudio.audioeditor.ui.component.VolumeControlSeekBar;
import com.naver.naveraudio.audioeditor.ui.component.VolumeIconView;
import com.naver.naveraudio.audioeditor.ui.component.VolumeTextView;

/**
 * Each instance is created only through bind, since the constructor is private, and holds final
 * references only, so it keeps no mutable state of its own.
 */
public final class EditorLayoutBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after the cast in bind, and is what getRoot returns; the
   * layout's top-level view must therefore be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dimView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final EditModeLayout editModeLayout;

  /**
   * The same button type is used for confirmButton below; the two are told apart only by the ids
   * bind looks them up with, complete_button and confirm_button.
   */
  @NonNull
  public final EditCompleteButton completeButton;

  @NonNull
  public final FadeInTextView fadeInText;

  @NonNull
  public final FadeOutTextView fadeOutText;

  @NonNull
  public final EditCompleteButton confirmButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final EditFadeTextView editFadeText;

  @NonNull
  public final EditRemoveTextView editRemoveText;

  @NonNull
  public final EditSplitTextView editSplitText;

  @NonNull
  public final EditVolumeTextView editVolumeText;

  @NonNull
  public final VolumeIconView volumeIcon;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final RedoButton redoButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final VolumeControlSeekBar volumeSeekBar;

  @NonNull
  public final SoriEditorLayout editorLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final VolumeTextView volumeText;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LottieAnimationView waveAnimation;

  @NonNull
  public final ConstraintLayout trackContainer;

  @NonNull
  public final TrackLayout trackLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final UndoButton undoButton;

  @NonNull
  public final ProgressBar publishProgress;

  @NonNull
  public final View dimTooltip;

  @NonNull
  public final LottieAnimationView tooltipSelectSegment;

  @NonNull
  public final LottieAnimationView tooltipMoveSegment;

  /**
   * Private, so the only path to an instance is bind, which calls this only after every argument
   * has been checked against null.
   */
  private EditorLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull View dimView, @NonNull TextView timeText, @NonNull ImageButton backButton,
      @NonNull EditModeLayout editModeLayout, @NonNull EditCompleteButton completeButton,
      @NonNull FadeInTextView fadeInText, @NonNull FadeOutTextView fadeOutText,
      @NonNull EditCompleteButton confirmButton, @NonNull ImageButton closeButton,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout controlLayout,
      @NonNull View divider, @NonNull EditFadeTextView editFadeText,
      @NonNull EditRemoveTextView editRemoveText, @NonNull EditSplitTextView editSplitText,
      @NonNull EditVolumeTextView editVolumeText, @NonNull VolumeIconView volumeIcon,
      @NonNull ConstraintLayout toolbarLayout, @NonNull RedoButton redoButton,
      @NonNull TextView durationText, @NonNull VolumeControlSeekBar volumeSeekBar,
      @NonNull SoriEditorLayout editorLayout, @NonNull Space spacer,
      @NonNull VolumeTextView volumeText, @NonNull LottieAnimationView loadingAnimation,
      @NonNull LottieAnimationView waveAnimation, @NonNull ConstraintLayout trackContainer,
      @NonNull TrackLayout trackLayout, @NonNull View separator, @NonNull UndoButton undoButton,
      @NonNull ProgressBar publishProgress, @NonNull View dimTooltip,
      @NonNull LottieAnimationView tooltipSelectSegment,
      @NonNull LottieAnimationView tooltipMoveSegment) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dimView = dimView;
    this.timeText = timeText;
    this.backButton = backButton;
    this.editModeLayout = editModeLayout;
    this.completeButton = completeButton;
    this.fadeInText = fadeInText;
    this.fadeOutText = fadeOutText;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
    this.bottomLayout = bottomLayout;
    this.controlLayout = controlLayout;
    this.divider = divider;
    this.editFadeText = editFadeText;
    this.editRemoveText = editRemoveText;
    this.editSplitText = editSplitText;
    this.editVolumeText = editVolumeText;
    this.volumeIcon = volumeIcon;
    this.toolbarLayout = toolbarLayout;
    this.redoButton = redoButton;
    this.durationText = durationText;
    this.volumeSeekBar = volumeSeekBar;
    this.editorLayout = editorLayout;
    this.spacer = spacer;
    this.volumeText = volumeText;
    this.loadingAnimation = loadingAnimation;
    this.waveAnimation = waveAnimation;
    this.trackContainer = trackContainer;
    this.trackLayout = trackLayout;
    this.separator = separator;
    this.undoButton = undoButton;
    this.publishProgress = publishProgress;
    this.dimTooltip = dimTooltip;
    this.tooltipSelectSegment = tooltipSelectSegment;
    this.tooltipMoveSegment = tooltipMoveSegment;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout rather than View, so callers can
   * use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the inflated root gets no layout params from a
   * parent and must be added to a container by the caller.
   */
  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used for the root's layout params; the attachToParent flag decides
   * whether the root is also added to that parent here.
   */
  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches by itself; attachment is done only by the
    // addView call below, which keeps both cases on one inflate call.
    View root = inflater.inflate(R.layout.editor_layout, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing child view still throws even when the
    // root is already in the parent.
    return bind(root);
  }

  /**
   * Accepts any view, but the view must be a ConstraintLayout and must contain every id listed
   * below, or an exception is thrown instead of a partial binding.
   */
  @NonNull
  public static EditorLayoutBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so when the block is left early it names
    // exactly the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below; the block is left normally only by returning the finished binding.
    missingId: {
      id = R.id.title_text;
      // Each lookup searches beneath rootView and yields null when no view has the id. Lookups run
      // in a fixed order, and the first failure wins: if title_text is found but dim_view is
      // absent, id is left at dim_view and only that name appears in the message.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.edit_mode_layout;
      EditModeLayout editModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (editModeLayout == null) {
        break missingId;
      }

      id = R.id.complete_button;
      EditCompleteButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.fade_in_text;
      FadeInTextView fadeInText = ViewBindings.findChildViewById(rootView, id);
      if (fadeInText == null) {
        break missingId;
      }

      id = R.id.fade_out_text;
      FadeOutTextView fadeOutText = ViewBindings.findChildViewById(rootView, id);
      if (fadeOutText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      EditCompleteButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.control_layout;
      ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_fade_text;
      EditFadeTextView editFadeText = ViewBindings.findChildViewById(rootView, id);
      if (editFadeText == null) {
        break missingId;
      }

      id = R.id.edit_remove_text;
      EditRemoveTextView editRemoveText = ViewBindings.findChildViewById(rootView, id);
      if (editRemoveText == null) {
        break missingId;
      }

      id = R.id.edit_split_text;
      EditSplitTextView editSplitText = ViewBindings.findChildViewById(rootView, id);
      if (editSplitText == null) {
        break missingId;
      }

      id = R.id.edit_volume_text;
      EditVolumeTextView editVolumeText = ViewBindings.findChildViewById(rootView, id);
      if (editVolumeText == null) {
        break missingId;
      }

      id = R.id.volume_icon;
      VolumeIconView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.redo_button;
      RedoButton redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.volume_seekbar;
      VolumeControlSeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = R.id.editor_layout;
      SoriEditorLayout editorLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorLayout == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.volume_text;
      VolumeTextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.wave_animation;
      LottieAnimationView waveAnimation = ViewBindings.findChildViewById(rootView, id);
      if (waveAnimation == null) {
        break missingId;
      }

      id = R.id.track_container;
      ConstraintLayout trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      id = R.id.track_layout;
      TrackLayout trackLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.undo_button;
      UndoButton undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.publish_progress;
      ProgressBar publishProgress = ViewBindings.findChildViewById(rootView, id);
      if (publishProgress == null) {
        break missingId;
      }

      id = R.id.dim_tooltip;
      View dimTooltip = ViewBindings.findChildViewById(rootView, id);
      if (dimTooltip == null) {
        break missingId;
      }

      id = R.id.tooltip_select_segment;
      LottieAnimationView tooltipSelectSegment = ViewBindings.findChildViewById(rootView, id);
      if (tooltipSelectSegment == null) {
        break missingId;
      }

      id = R.id.tooltip_move_segment;
      LottieAnimationView tooltipMoveSegment = ViewBindings.findChildViewById(rootView, id);
      if (tooltipMoveSegment == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is some other view
      // type, even when every child lookup succeeded.
      return new EditorLayoutBinding((ConstraintLayout) rootView, titleText, dimView, timeText,
          backButton, editModeLayout, completeButton, fadeInText, fadeOutText, confirmButton,
          closeButton, bottomLayout, controlLayout, divider, editFadeText, editRemoveText,
          editSplitText, editVolumeText, volumeIcon, toolbarLayout, redoButton, durationText,
          volumeSeekBar, editorLayout, spacer, volumeText, loadingAnimation, waveAnimation,
          trackContainer, trackLayout, separator, undoButton, publishProgress, dimTooltip,
          tooltipSelectSegment, tooltipMoveSegment);
    }
    // Converts the numeric id back into its resource name, so the message shows a readable
    // package, type and entry name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that handle absent views
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
