/*
 * Binds a ConstraintLayout item root to its one required child, an AudiSimpleDraweeView with id
 * iv_bg, and exposes it as ivBg; bind throws a NullPointerException naming that id when the child
 * is absent.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ItemAudiobookImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudiSimpleDraweeView ivBg;

  /**
   * Only bind calls this, after its lookup has succeeded.
   */
  private ItemAudiobookImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudiSimpleDraweeView ivBg) {
    this.rootView = rootView;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudiobookImageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, breaking out here always means iv_bg is missing, so the message after
    // the block names that id.
    missingId: {
      id = R.id.iv_bg;
      AudiSimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      return new ItemAudiobookImageBinding((ConstraintLayout) rootView, ivBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
