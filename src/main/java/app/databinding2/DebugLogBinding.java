/*
 * Holds the clear button and the LinearLayout log container of a layout rooted at a
 * ConstraintLayout. Both inflate overloads end in bind, which finds the two children by id and
 * throws, naming the first one absent. The one-argument form inflates with no parent and never
 * attaches.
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

public final class DebugLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final LinearLayout logContainer;

  private DebugLogBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button btnClear,
      @NonNull LinearLayout logContainer) {
    this.rootLayout = rootLayout;
    this.btnClear = btnClear;
    this.logContainer = logContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DebugLogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout file are not applied, so whoever
    // adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, which is why the one-argument form
    // above passes false.
    View root = inflater.inflate(R.layout.layout_debug_window_playback_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugLogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // btnClear is checked before logContainer, so if both are absent the error names btn_clear.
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

      return new DebugLogBinding((ConstraintLayout) rootView, btnClear, logContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
