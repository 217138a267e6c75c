/*
 * Wraps a download button layout made of a ConstraintLayout root holding a state ImageView, a
 * CircleProgressView and a state TextView, each exposed as a final field. inflate creates the
 * layout and passes it to bind. bind must find all three children by id before it builds the
 * binding, and throws otherwise.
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

public final class EndsDownloadProgressButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownloadState;

  @NonNull
  public final CircleProgressView progressDownload;

  @NonNull
  public final TextView tvState;

  private EndsDownloadProgressButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownloadState, @NonNull CircleProgressView progressDownload,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivDownloadState = ivDownloadState;
    this.progressDownload = progressDownload;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndsDownloadProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; asking to attach with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_ends_download_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndsDownloadProgressButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, progress, text; the first one not found breaks out with id
    // still set to it.
    missingId: {
      id = R.id.iv_download_state;
      ImageView ivDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadState == null) {
        break missingId;
      }

      id = R.id.progress_download;
      CircleProgressView progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new EndsDownloadProgressButtonBinding((ConstraintLayout) rootView, ivDownloadState,
          progressDownload, tvState);
    }
    // getResourceName turns the failing id into its resource name so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
