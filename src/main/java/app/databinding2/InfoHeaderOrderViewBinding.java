/*
 * Inflates or binds a list header that has a title, a sort label, a delete-all button with its
 * icon and a bottom divider, and returns them with the RelativeLayout root. inflate creates the
 * view and then runs bind, which checks each child in turn and throws, naming the first one that
 * is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Field names differ from the layout ids: titleText is tv_title, sortText is tv_sort,
 * deleteAllButton is btn_delete_all and deleteAllIcon is iv_delete_all.
 */
public final class InfoHeaderOrderViewBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView sortText;

  @NonNull
  public final TextView deleteAllButton;

  @NonNull
  public final ImageView deleteAllIcon;

  /**
   * Typed as a plain View, so a view of any class with the bottom_divider id is accepted.
   */
  @NonNull
  public final View bottomDivider;

  private InfoHeaderOrderViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull TextView sortText, @NonNull TextView deleteAllButton, @NonNull ImageView deleteAllIcon,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.sortText = sortText;
    this.deleteAllButton = deleteAllButton;
    this.deleteAllIcon = deleteAllIcon;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists; callers with no parent pass null and false.
   */
  @NonNull
  public static InfoHeaderOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater; the parent only supplies layout params and the
    // view is added by hand, so true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_info_header_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoHeaderOrderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.tv_sort;
      TextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }
      id = R.id.btn_delete_all;
      TextView deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }
      id = R.id.iv_delete_all;
      ImageView deleteAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllIcon == null) {
        break missingId;
      }
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new InfoHeaderOrderViewBinding((RelativeLayout) rootView, titleText, sortText,
          deleteAllButton, deleteAllIcon, bottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
