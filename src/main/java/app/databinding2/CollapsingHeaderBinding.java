/*
 * Binds a header layout whose ConstraintLayout root holds a back icon, a tab strip and a title.
 * inflate builds the view tree and delegates to bind, which looks up the three children in a fixed
 * order and stops at the first one that is absent. The fields are final, so one binding stays tied
 * to the tree it was built from.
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
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView tvTitle;

  private CollapsingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull ImageView ivBack,
      @NonNull PagerSlidingTabStrip tabStrip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.ivBack = ivBack;
    this.tabStrip = tabStrip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards makes inflate return the
    // layout root itself, which is what bind must cast; with attachToParent true, a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_collasping_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id;
    // id is reassigned before each lookup, so if the tab strip is missing the exception reports
    // tab_strip, not iv_back.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tab_strip;
      PagerSlidingTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CollapsingHeaderBinding((ConstraintLayout) rootView, root, ivBack, tabStrip,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
