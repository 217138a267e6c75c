/*
 * Inflates the dialog_player_tooltip layout and resolves its five required child views by ID into
 * final fields, so callers reach them without repeated lookups. inflate never lets the inflater
 * attach the view; it adds the root to the parent itself when asked, then hands the root to bind.
 * bind looks the IDs up in a fixed order and throws on the first one it cannot find, naming that
 * view's resource.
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
import androidx.viewpager2.widget.ViewPager2;

import com.naver.naveraudio.R;

public final class DialogPlayerTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ViewPager2 pagerTooltip;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View viewMockIndicatorSelected;

  @NonNull
  public final View viewMockIndicatorUnselected;

  private DialogPlayerTooltipBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivTitle,
      @NonNull ViewPager2 pagerTooltip, @NonNull TextView tvConfirm,
      @NonNull View viewMockIndicatorSelected, @NonNull View viewMockIndicatorUnselected) {
    this.root = root;
    this.ivTitle = ivTitle;
    this.pagerTooltip = pagerTooltip;
    this.tvConfirm = tvConfirm;
    this.viewMockIndicatorSelected = viewMockIndicatorSelected;
    this.viewMockIndicatorUnselected = viewMockIndicatorUnselected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPlayerTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; attaching is done explicitly below so the same
    // root reaches bind either way. With attachToParent true, a null parent throws
    // NullPointerException on addView.
    View root = inflater.inflate(R.layout.dialog_player_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayerTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labelled block
    // leaves id naming exactly the view that was absent; the first miss ends the search and later
    // views are not looked up.
    missingId: {
      id = R.id.iv_title;
      ImageView ivTitle = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.pager_tootip;
      ViewPager2 pagerTooltip = ((ViewPager2) ViewBindings.findChildViewById(rootView, id));
      if (pagerTooltip == null) {
        break missingId;
      }

      id = R.id.tv_confim;
      TextView tvConfirm = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_mock_indicator_selected;
      View viewMockIndicatorSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewMockIndicatorSelected == null) {
        break missingId;
      }

      id = R.id.view_mock_indicator_unselected;
      View viewMockIndicatorUnselected = ViewBindings.findChildViewById(rootView, id);
      if (viewMockIndicatorUnselected == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type fails here
      // with ClassCastException rather than the missing-view error below.
      return new DialogPlayerTooltipBinding((ConstraintLayout) rootView, ivTitle, pagerTooltip,
          tvConfirm, viewMockIndicatorSelected, viewMockIndicatorUnselected);
    }
    // Reached only through a break, so id still holds the ID that failed and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
