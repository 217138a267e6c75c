/*
 * View binding for a FrameLayout root that holds a TouchHandlerView and a SimpleDraweeView
 * background. bind looks each child up by id, in order, and builds the binding only when both are
 * found.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.player.TouchHandlerView;

public final class DoubleTapPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TouchHandlerView doubleTapDetector;

  @NonNull
  public final SimpleDraweeView ivBackground;

  private DoubleTapPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull TouchHandlerView doubleTapDetector, @NonNull SimpleDraweeView ivBackground) {
    this.rootView = rootView;
    this.doubleTapDetector = doubleTapDetector;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoubleTapPlayerBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so the exception after the block names the view that
    // was not found. For example, with the detector present but iv_background absent, the message
    // uses R.id.iv_background.
    int id;
    missingId: {
      id = R.id.double_tap_detector;
      TouchHandlerView doubleTapDetector = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapDetector == null) {
        break missingId;
      }

      id = R.id.iv_background;
      SimpleDraweeView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DoubleTapPlayerBinding((FrameLayout) rootView, doubleTapDetector, ivBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
