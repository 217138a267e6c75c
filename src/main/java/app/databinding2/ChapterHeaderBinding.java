/*
 * Holds a chapter header's title, its loop and play icons and a Lottie play animation, either
 * inflating the layout or binding an existing root. bind finds each child by id in order and
 * throws a NullPointerException naming the first one absent. layoutContainer is not looked up: it
 * is the root itself, so it and getRoot refer to the same view.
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

public final class ChapterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView chapterTitle;

  /**
   * Same instance as rootLayout, because bind casts the root for both.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ImageView ivLoop;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LottieAnimationView lottiePlay;

  private ChapterHeaderBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView chapterTitle,
      @NonNull ConstraintLayout layoutContainer, @NonNull ImageView ivLoop,
      @NonNull ImageView ivPlay, @NonNull LottieAnimationView lottiePlay) {
    this.rootLayout = rootLayout;
    this.chapterTitle = chapterTitle;
    this.layoutContainer = layoutContainer;
    this.ivLoop = ivLoop;
    this.ivPlay = ivPlay;
    this.lottiePlay = lottiePlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChapterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the inflated root, not the parent, comes back for bind;
    // attachToParent true then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contents_chapter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.chapter_title;
      TextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      // There is no lookup and no change to id here; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException rather than the missing-view error.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.iv_loop;
      ImageView ivLoop = ViewBindings.findChildViewById(rootView, id);
      if (ivLoop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.lottie_play;
      // findChildViewById is generic, so the LottieAnimationView type is inferred here, and a view
      // of another type under this id fails with ClassCastException.
      LottieAnimationView lottiePlay = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlay == null) {
        break missingId;
      }

      return new ChapterHeaderBinding((ConstraintLayout) rootView, chapterTitle, layoutContainer,
          ivLoop, ivPlay, lottiePlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
