/*
 * View-binding holder for an event coupon layout. inflate builds the tree detached, attaches it if
 * asked and delegates to bind. bind finds three required text views by ID and wraps them with the
 * ConstraintLayout root. If a lookup fails, it throws a NullPointerException naming that resource
 * instead of returning a partly filled binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class EventCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeEvent;

  @NonNull
  public final TextView tvGetCoupon;

  @NonNull
  public final TextView tvTitle;

  private EventCouponBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeEvent,
      @NonNull TextView tvGetCoupon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.badgeEvent = badgeEvent;
    this.tvGetCoupon = tvGetCoupon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_event_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCouponBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first missing view.
    // Lookups run in a fixed order, starting with badge_event.
    int id;
    missingId: {
      id = R.id.badge_event;
      TextView badgeEvent = ViewBindings.findChildViewById(rootView, id);
      if (badgeEvent == null) {
        break missingId;
      }

      id = R.id.tv_get_coupon;
      TextView tvGetCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCoupon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new EventCouponBinding((ConstraintLayout) rootView, badgeEvent, tvGetCoupon, tvTitle);
    }
    // Converts the numeric ID to its resource name for the message; for example, a missing
    // tv_title gives a name ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
