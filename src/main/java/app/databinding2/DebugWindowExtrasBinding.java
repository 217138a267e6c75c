/*
 * Binds a debug-window extras layout: a LinearLayout root with one TextView for showing developer
 * tests. Both inflate overloads end in bind, which resolves the view by id and throws with the
 * missing id's resource name if the lookup fails.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class DebugWindowExtrasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvShowDevTests;

  private DebugWindowExtrasBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvShowDevTests) {
    this.rootView = rootView;
    this.tvShowDevTests = tvShowDevTests;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching, so the returned root has no parent and
   * default layout parameters.
   */
  @NonNull
  public static DebugWindowExtrasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugWindowExtrasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching with addView afterwards keeps the parent's layout
    // parameters while leaving the attach decision to the caller.
    View root = inflater.inflate(R.layout.layout_debug_window_extras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugWindowExtrasBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if tv_show_dev_tests is absent, the break skips the return and the exception
    // message is built from that id's resource name.
    missingId: {
      id = R.id.tv_show_dev_tests;
      TextView tvShowDevTests = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDevTests == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DebugWindowExtrasBinding((LinearLayout) rootView, tvShowDevTests);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
