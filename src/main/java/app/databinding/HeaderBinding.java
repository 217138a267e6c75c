package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the header included in the recycler panel; only its root is looked up.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private HeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    return new HeaderBinding(rootView);
  }
}
