/*
 * Exposes a comments layout whose root is a NestedScrollView containing an AdvancedCommentWebView.
 * bind finds the web view by id and reuses the root itself as scrollView, so the web view is the
 * only child that can be reported missing. inflate creates the layout and passes it to bind.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.webview.AdvancedCommentWebView;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AdvancedCommentWebView commentWebView;

  @NonNull
  public final NestedScrollView scrollView;

  private FragmentCommentsBinding(@NonNull NestedScrollView rootView,
      @NonNull AdvancedCommentWebView commentWebView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.commentWebView = commentWebView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; asking to attach with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_web_view;
      AdvancedCommentWebView commentWebView = ViewBindings.findChildViewById(rootView, id);
      if (commentWebView == null) {
        break missingId;
      }

      // There is no lookup here: scrollView is the same object as rootView, so getRoot() and
      // scrollView always agree.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new FragmentCommentsBinding((NestedScrollView) rootView, commentWebView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
