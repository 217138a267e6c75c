/*
 * Binds a download button laid out in a ConstraintLayout, made of a circular progress view, a
 * state icon and a state text. inflate builds the layout detached, adds it to the parent when
 * asked, and then runs bind. bind looks up the three children and throws a NullPointerException
 * naming the first one it cannot find.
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.CircleProgressView;

public final class ViewProgressDownloadButtonBinding implements ViewBinding {

  @NonNull
  public final CircleProgressView progressView;
  @NonNull
  public final ImageView stateIcon;
  @NonNull
  public final TextView stateText;
  @NonNull
  private final ConstraintLayout rootView;

  private ViewProgressDownloadButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressView progressView, @NonNull ImageView stateIcon,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.stateIcon = stateIcon;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressDownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps attaching in one place, so bind always receives the inflated root
    // itself. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_progress_download_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressDownloadButtonBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run icon, progress, text, while the constructor takes progress, icon, text. The
    // arguments at the constructor call are reordered to match.
    missingId: {
      id = R.id.iv_download_state;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.progress_download;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      return new ViewProgressDownloadButtonBinding((ConstraintLayout) rootView, progressView,
          stateIcon, stateText);
    }
    // id still holds the last attempted lookup. For example, a missing tv_state view produces a
    // message ending with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
