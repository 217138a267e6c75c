/*
 * Binds the view_common_choice_info_header layout, whose ConstraintLayout root holds a button row,
 * dividers, icons and several texts. inflate creates the root without attaching it, adds it to the
 * parent on request and hands it to bind. bind looks up nine children in a fixed order. The first
 * one not found stops the lookup and raises a NullPointerException carrying that id's resource
 * name; when all are found, they go into final public fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ChoiceInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView deleteAllIcon;

  @NonNull
  public final View dividerDelete;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView linkArrow;

  @NonNull
  public final TextView choice1Text;

  @NonNull
  public final TextView choice2Text;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView titleText;

  private ChoiceInfoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull ImageView deleteAllIcon,
      @NonNull View dividerDelete, @NonNull View bottomDivider, @NonNull ImageView linkArrow,
      @NonNull TextView choice1Text, @NonNull TextView choice2Text, @NonNull TextView linkText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.deleteAllIcon = deleteAllIcon;
    this.dividerDelete = dividerDelete;
    this.bottomDivider = bottomDivider;
    this.linkArrow = linkArrow;
    this.choice1Text = choice1Text;
    this.choice2Text = choice2Text;
    this.linkText = linkText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still takes layout params from parent. Attaching afterwards with
    // addView means inflate returns the new root rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.view_common_choice_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceInfoHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // Each failed lookup breaks out of the labeled block and skips the return, leaving id set to
    // the missing view. Only a full set of nine views reaches the constructor.
    missingId: {
      // Lookups run in this order, so when several ids are absent the error names the earliest.
      // For example, with both delete_all and tv_title missing, only delete_all is reported.
      id = R.id.container_buttons;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.delete_all;
      ImageView deleteAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllIcon == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      View dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.dv_bottom;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.img_link_arrow;
      ImageView linkArrow = ViewBindings.findChildViewById(rootView, id);
      if (linkArrow == null) {
        break missingId;
      }

      id = R.id.tv_choice_1;
      TextView choice1Text = ViewBindings.findChildViewById(rootView, id);
      if (choice1Text == null) {
        break missingId;
      }

      id = R.id.tv_choice_2;
      TextView choice2Text = ViewBindings.findChildViewById(rootView, id);
      if (choice2Text == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast is unchecked and runs only after every child lookup has passed.
      // A root of another type then throws ClassCastException instead of the missing-view error.
      return new ChoiceInfoHeaderBinding((ConstraintLayout) rootView, buttonContainer, deleteAllIcon,
          dividerDelete, bottomDivider, linkArrow, choice1Text, choice2Text, linkText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
