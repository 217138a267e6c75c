/*
 * Wraps the fragment_device_restrict layout. inflate creates the view tree and bind looks up each
 * required child by id. The returned object's public fields point at the header, the four switch
 * items, their subtitle views, the dividers, the titles, the scroll view and the help text. bind
 * checks the children in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names its resource. Beyond these view references, no state is kept.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.legacy.customview.SettingSwitchItemView;

public final class DeviceRestrictBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AnimateHeaderView headerView;

  @NonNull
  public final SettingSwitchItemView backgroundData;

  @NonNull
  public final TextView backgroundDataSub;

  @NonNull
  public final SettingSwitchItemView backgroundRestrict;

  @NonNull
  public final TextView backgroundRestrictSub;

  @NonNull
  public final SettingSwitchItemView batteryOptimize;

  /**
   * The battery-optimize switch has two LinearLayout subtitle blocks, where the other switches
   * each have one TextView.
   */
  @NonNull
  public final LinearLayout batteryOptimizeSub1;

  @NonNull
  public final LinearLayout batteryOptimizeSub2;

  @NonNull
  public final SettingSwitchItemView batterySaver;

  @NonNull
  public final TextView batterySaverSub;

  @NonNull
  public final View optionalDivider;

  @NonNull
  public final TextView optionalSub;

  @NonNull
  public final TextView optionalTitle;

  @NonNull
  public final View requiredDivider;

  @NonNull
  public final TextView requiredSub;

  @NonNull
  public final TextView requiredTitle;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvHelp;

  /**
   * Private, so instances come only from bind, which has already checked that every reference is
   * non-null.
   */
  private DeviceRestrictBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AnimateHeaderView headerView, @NonNull SettingSwitchItemView backgroundData,
      @NonNull TextView backgroundDataSub, @NonNull SettingSwitchItemView backgroundRestrict,
      @NonNull TextView backgroundRestrictSub, @NonNull SettingSwitchItemView batteryOptimize,
      @NonNull LinearLayout batteryOptimizeSub1, @NonNull LinearLayout batteryOptimizeSub2,
      @NonNull SettingSwitchItemView batterySaver, @NonNull TextView batterySaverSub,
      @NonNull View optionalDivider, @NonNull TextView optionalSub, @NonNull TextView optionalTitle,
      @NonNull View requiredDivider, @NonNull TextView requiredSub, @NonNull TextView requiredTitle,
      @NonNull ScrollView scrollView, @NonNull TextView tvHelp) {
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.backgroundData = backgroundData;
    this.backgroundDataSub = backgroundDataSub;
    this.backgroundRestrict = backgroundRestrict;
    this.backgroundRestrictSub = backgroundRestrictSub;
    this.batteryOptimize = batteryOptimize;
    this.batteryOptimizeSub1 = batteryOptimizeSub1;
    this.batteryOptimizeSub2 = batteryOptimizeSub2;
    this.batterySaver = batterySaver;
    this.batterySaverSub = batterySaverSub;
    this.optionalDivider = optionalDivider;
    this.optionalSub = optionalSub;
    this.optionalTitle = optionalTitle;
    this.requiredDivider = requiredDivider;
    this.requiredSub = requiredSub;
    this.requiredTitle = requiredTitle;
    this.scrollView = scrollView;
    this.tvHelp = tvHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DeviceRestrictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view itself, so bind always receives the
    // layout's own root rather than the parent. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_device_restrict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceRestrictBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block before the return and falls through to the error path, with id
    // still holding the id of the lookup that failed.
    missingId: {
      id = R.id.ahv_header_view;
      // findChildViewById searches the descendants of rootView. A view that exists but has a
      // different type fails with a ClassCastException at this assignment instead of being
      // reported as missing.
      AnimateHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.background_data;
      SettingSwitchItemView backgroundData = ViewBindings.findChildViewById(rootView, id);
      if (backgroundData == null) {
        break missingId;
      }

      id = R.id.background_data_sub;
      TextView backgroundDataSub = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDataSub == null) {
        break missingId;
      }

      id = R.id.background_restrict;
      SettingSwitchItemView backgroundRestrict = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRestrict == null) {
        break missingId;
      }

      id = R.id.background_restrict_sub;
      TextView backgroundRestrictSub = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRestrictSub == null) {
        break missingId;
      }

      id = R.id.battery_optimize;
      SettingSwitchItemView batteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimize == null) {
        break missingId;
      }

      id = R.id.battery_optimize_sub1;
      LinearLayout batteryOptimizeSub1 = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizeSub1 == null) {
        break missingId;
      }

      id = R.id.battery_optimize_sub2;
      LinearLayout batteryOptimizeSub2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizeSub2 == null) {
        break missingId;
      }

      id = R.id.battery_saver;
      SettingSwitchItemView batterySaver = ViewBindings.findChildViewById(rootView, id);
      if (batterySaver == null) {
        break missingId;
      }

      id = R.id.battery_saver_sub;
      TextView batterySaverSub = ViewBindings.findChildViewById(rootView, id);
      if (batterySaverSub == null) {
        break missingId;
      }

      id = R.id.optional_divider;
      View optionalDivider = ViewBindings.findChildViewById(rootView, id);
      if (optionalDivider == null) {
        break missingId;
      }

      id = R.id.optional_sub;
      TextView optionalSub = ViewBindings.findChildViewById(rootView, id);
      if (optionalSub == null) {
        break missingId;
      }

      id = R.id.optional_title;
      TextView optionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionalTitle == null) {
        break missingId;
      }

      id = R.id.required_divider;
      View requiredDivider = ViewBindings.findChildViewById(rootView, id);
      if (requiredDivider == null) {
        break missingId;
      }

      id = R.id.required_sub;
      TextView requiredSub = ViewBindings.findChildViewById(rootView, id);
      if (requiredSub == null) {
        break missingId;
      }

      id = R.id.required_title;
      TextView requiredTitle = ViewBindings.findChildViewById(rootView, id);
      if (requiredTitle == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The root cast means bind throws a
      // ClassCastException for a root view that is not a RelativeLayout.
      return new DeviceRestrictBinding((RelativeLayout) rootView, headerView, backgroundData,
          backgroundDataSub, backgroundRestrict, backgroundRestrictSub, batteryOptimize,
          batteryOptimizeSub1, batteryOptimizeSub2, batterySaver, batterySaverSub, optionalDivider,
          optionalSub, optionalTitle, requiredDivider, requiredSub, requiredTitle, scrollView,
          tvHelp);
    }
    // getResourceName turns the failing id into its full resource name; for example, a missing
    // tv_help is reported by a name ending in id/tv_help.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not required to catch it; a missing view surfaces as a crash at
    // bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
