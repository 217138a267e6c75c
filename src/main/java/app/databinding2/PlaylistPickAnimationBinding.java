/*
 * Binds the playlist-pick animation dialog layout. inflate creates the view tree, and bind looks
 * up a Lottie animation view, a message TextView and a plain View under a ConstraintLayout root.
 * It throws with the resource name of the first one missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;

public final class PlaylistPickAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieLike;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final View view;

  private PlaylistPickAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieLike, @NonNull TextView tvMessage, @NonNull View view) {
    this.rootView = rootView;
    this.lottieLike = lottieLike;
    this.tvMessage = tvMessage;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistPickAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistPickAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; passing parent only supplies layout parameters. The view
    // is added by hand below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_playlist_pick_animation, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistPickAnimationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if lottie_like is found but tv_message is not, id stays R.id.tv_message and the
    // lookup for view is skipped.
    missingId: {
      id = R.id.lottie_like;
      LottieAnimationView lottieLike = ViewBindings.findChildViewById(rootView, id);
      if (lottieLike == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PlaylistPickAnimationBinding((ConstraintLayout) rootView, lottieLike, tvMessage,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
