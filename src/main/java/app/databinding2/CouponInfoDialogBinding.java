/*
 * Wraps the coupon info dialog layout and exposes its nine child views as fields. inflate builds
 * the view tree and hands it to bind, which looks up each view by id in a fixed order. The binding
 * is built only when every view is present; otherwise bind throws, naming the first missing id.
 * The root must be a ConstraintLayout, because bind casts it to one.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

@SuppressWarnings("unused")
public final class CouponInfoDialogBinding implements ViewBinding {
  /**
   * Callers can reach this view only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup couponTypeGroup;

  @NonNull
  public final EditText dateInput;

  @NonNull
  public final EditText valueInput;

  @NonNull
  public final RadioButton amountDiscountButton;

  @NonNull
  public final RadioButton percentDiscountButton;

  @NonNull
  public final Switch newLoginSwitch;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView discountValueText;

  @NonNull
  public final TextView titleText;

  private CouponInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup couponTypeGroup, @NonNull EditText dateInput,
      @NonNull EditText valueInput, @NonNull RadioButton amountDiscountButton,
      @NonNull RadioButton percentDiscountButton, @NonNull Switch newLoginSwitch,
      @NonNull TextView infoLabel, @NonNull TextView discountValueText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.couponTypeGroup = couponTypeGroup;
    this.dateInput = dateInput;
    this.valueInput = valueInput;
    this.amountDiscountButton = amountDiscountButton;
    this.percentDiscountButton = percentDiscountButton;
    this.newLoginSwitch = newLoginSwitch;
    this.infoLabel = infoLabel;
    this.discountValueText = discountValueText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no layout params from a
   * parent and is not attached to anything.
   */
  @NonNull
  public static CouponInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The parent only supplies layout
    // params, and the view is added by hand below, so that bind receives the inflated root rather
    // than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.dialog_test_coupon_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponInfoDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name
    int id;
    // The labeled block lets any failed lookup skip the constructor call and jump to the error
    // path with id still set. For example, if input_value is absent, id was last set to
    // R.id.input_value, so the message names that view.
    missingId: {
      id = R.id.choice_coupon_type;
      RadioGroup couponTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (couponTypeGroup == null) {
        break missingId;
      }

      id = R.id.input_date;
      EditText dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.input_value;
      EditText valueInput = ViewBindings.findChildViewById(rootView, id);
      if (valueInput == null) {
        break missingId;
      }

      id = R.id.radio_amount_discount;
      RadioButton amountDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (amountDiscountButton == null) {
        break missingId;
      }

      id = R.id.radio_percent_discount;
      RadioButton percentDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (percentDiscountButton == null) {
        break missingId;
      }

      id = R.id.switch_is_new_login;
      Switch newLoginSwitch = ViewBindings.findChildViewById(rootView, id);
      if (newLoginSwitch == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.tv_discount_value;
      TextView discountValueText = ViewBindings.findChildViewById(rootView, id);
      if (discountValueText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new CouponInfoDialogBinding((ConstraintLayout) rootView, couponTypeGroup, dateInput,
          valueInput, amountDiscountButton, percentDiscountButton, newLoginSwitch, infoLabel,
          discountValueText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
