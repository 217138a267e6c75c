/*
 * Holds the views of the header_webview layout: a ConstraintLayout root with an AnimateHeaderView
 * child and a SwipeRefreshWebView child. Every inflate path goes through bind. bind looks the two
 * children up by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.webview.SwipeRefreshWebView;

public final class HeaderWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnimateHeaderView animateHeaderView;

  @NonNull
  public final SwipeRefreshWebView webView;

  private HeaderWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimateHeaderView animateHeaderView, @NonNull SwipeRefreshWebView webView) {
    this.rootView = rootView;
    this.animateHeaderView = animateHeaderView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately, so bind always receives the inflated layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.header_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderWebViewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that is
    // missing. For example, if the header is found but webView is not, the message carries the
    // webView resource name.
    int id;
    missingId: {
      id = R.id.animate_header_view;
      AnimateHeaderView animateHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (animateHeaderView == null) {
        break missingId;
      }

      id = R.id.webView;
      SwipeRefreshWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new HeaderWebViewBinding((ConstraintLayout) rootView, animateHeaderView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
