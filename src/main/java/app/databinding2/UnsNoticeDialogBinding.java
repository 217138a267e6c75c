/*
 * Binds a notice dialog layout. inflate builds the view tree, then bind finds six views below the
 * root in a fixed order and returns a holder for them. The first id that cannot be found stops
 * binding with a NullPointerException naming that id, so no holder is ever built with missing
 * views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class UnsNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView noticeContentText;

  @NonNull
  public final TextView noticeTitleText;

  private UnsNoticeDialogBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull TextView cancelText, @NonNull TextView confirmText,
      @NonNull TextView noticeContentText, @NonNull TextView noticeTitleText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.noticeContentText = noticeContentText;
    this.noticeTitleText = noticeTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UnsNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, then added to parent only when asked; passing a
    // null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_uns_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsNoticeDialogBinding bind(@NonNull View rootView) {
    // id always holds the id most recently tried, so the code after the block can name the view
    // that was missing.
    int id;
    missingId: {
      // Unlike the root, contentLayout is looked up as a child, so it is a separate view from the
      // LinearLayout returned by getRoot.
      id = R.id.ll_content;
      // findChildViewById searches only below rootView, never rootView itself, and returns null
      // for a root that is not a ViewGroup, which makes every lookup here fail.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The layout's scroll view must carry this id, or bind fails here.
      id = com.naver.naveraudio.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_noticeContent;
      TextView noticeContentText = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentText == null) {
        break missingId;
      }

      id = R.id.tv_noticeTitle;
      TextView noticeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups have succeeded, so a root of
      // another type fails here with a ClassCastException.
      return new UnsNoticeDialogBinding((LinearLayout) rootView, contentLayout, scrollView,
          cancelText, confirmText, noticeContentText, noticeTitleText);
    }
    // With several ids missing, the message names the first in lookup order. For example, if both
    // tv_cancel and tv_noticeTitle are absent, only tv_cancel is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
