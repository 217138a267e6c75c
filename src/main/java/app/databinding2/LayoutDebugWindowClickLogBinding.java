/*
 * Binds a ConstraintLayout holding a clear button and a linear layout used as the log container.
 * Both inflate overloads end in bind, which looks up btn_clear and then log_container and throws a
 * NullPointerException naming the first one missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class LayoutDebugWindowClickLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final LinearLayout logContainer;

  private LayoutDebugWindowClickLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClear, @NonNull LinearLayout logContainer) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.logContainer = logContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDebugWindowClickLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDebugWindowClickLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself; adding it to
    // the parent happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_debug_window_click_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDebugWindowClickLogBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so a failed lookup leaves the missing view's id for the message
    // below.
    int id;
    missingId: {
      id = R.id.btn_clear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.log_container;
      LinearLayout logContainer = ViewBindings.findChildViewById(rootView, id);
      if (logContainer == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a ConstraintLayout for the cast.
      return new LayoutDebugWindowClickLogBinding((ConstraintLayout) rootView, btnClear,
          logContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
