/*
 * Wraps the coupon dialog layout in a view binding. inflate builds the view tree, and bind looks
 * up every required child by id. If a child is not found, bind fails at once and names that
 * child's resource. The resulting object exposes the rounded root through getRoot and each child
 * as a final field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;

public final class CouponDialogBinding implements ViewBinding {
  @NonNull
  private final RoundConstraintLayout rootView;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCouponInfo;

  @NonNull
  public final TextView tvCouponResult;

  @NonNull
  public final TextView tvDueTo;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvViewCouponList;

  private CouponDialogBinding(@NonNull RoundConstraintLayout rootView, @NonNull View dividerBottom,
      @NonNull View dividerTop, @NonNull TextView tvConfirm, @NonNull TextView tvCouponInfo,
      @NonNull TextView tvCouponResult, @NonNull TextView tvDueTo, @NonNull TextView tvMessage,
      @NonNull TextView tvViewCouponList) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.tvConfirm = tvConfirm;
    this.tvCouponInfo = tvCouponInfo;
    this.tvCouponResult = tvCouponResult;
    this.tvDueTo = tvDueTo;
    this.tvMessage = tvMessage;
    this.tvViewCouponList = tvViewCouponList;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, then adds the
    // view by hand when asked; bind runs on the inflated root either way.
    View root = inflater.inflate(R.layout.dialog_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the missing view can be reported by name.
    int id;
    // Lookups run in this fixed order, so when several children are missing only the first one
    // reached is named; leaving the block early leaves id holding that child's id.
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_coupon_info;
      TextView tvCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInfo == null) {
        break missingId;
      }

      id = R.id.tv_coupon_result;
      TextView tvCouponResult = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponResult == null) {
        break missingId;
      }

      id = R.id.tv_due_to;
      TextView tvDueTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDueTo == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_view_coupon_list;
      TextView tvViewCouponList = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCouponList == null) {
        break missingId;
      }

      // The bottom divider comes from id view2 and the top divider from id view3.
      id = R.id.view2;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.view3;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      // Reached only when all eight children were found; the cast throws ClassCastException if the
      // root is not a RoundConstraintLayout.
      return new CouponDialogBinding((RoundConstraintLayout) rootView, dividerBottom, dividerTop,
          tvConfirm, tvCouponInfo, tvCouponResult, tvDueTo, tvMessage, tvViewCouponList);
    }
    // For example, if tv_due_to is absent the exception message ends with that id's full resource
    // name as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
