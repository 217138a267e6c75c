/*
 * Binds the device-registration screen: a header, a device list, a register button, an error
 * container, a scroll view, three text views and a divider. bind is the only factory. It looks up
 * all nine views in order, stops at the first missing one and throws an exception naming its
 * resource. It then casts the root to RelativeLayout and passes everything to the private
 * constructor. Callers reach the views through the public final fields and the root through
 * getRoot.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.legacy.screen.setting.device.DeviceListView;

public final class DeviceRegistrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimateHeaderView ahvHeaderView;

  /**
   * Typed as DeviceListView. The generic lookup result is checked against this type on assignment,
   * so a view of another class under ll_device_container throws ClassCastException in bind.
   */
  @NonNull
  public final DeviceListView llDeviceContainer;

  @NonNull
  public final LinearLayout llRegistButton;

  /**
   * Must exist in the layout for bind to succeed, like every other view here.
   */
  @NonNull
  public final FrameLayout registerDeviceErrorViewContainer;

  @NonNull
  public final ScrollView svDeviceRegistration;

  @NonNull
  public final TextView tvAnnounce;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRegistThisDevice;

  @NonNull
  public final View vDivider;

  /**
   * Private; bind is the only caller, and it passes each view only after checking that the lookup
   * was not null.
   */
  private DeviceRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull AnimateHeaderView ahvHeaderView, @NonNull DeviceListView llDeviceContainer,
      @NonNull LinearLayout llRegistButton, @NonNull FrameLayout registerDeviceErrorViewContainer,
      @NonNull ScrollView svDeviceRegistration, @NonNull TextView tvAnnounce,
      @NonNull TextView tvNickname, @NonNull TextView tvRegistThisDevice, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ahvHeaderView = ahvHeaderView;
    this.llDeviceContainer = llDeviceContainer;
    this.llRegistButton = llRegistButton;
    this.registerDeviceErrorViewContainer = registerDeviceErrorViewContainer;
    this.svDeviceRegistration = svDeviceRegistration;
    this.tvAnnounce = tvAnnounce;
    this.tvNickname = tvNickname;
    this.tvRegistThisDevice = tvRegistThisDevice;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceRegistrationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks to the error report below, skipping the constructor. For example,
    // if tv_nickname is missing, the first six lookups succeed, id is left at R.id.tv_nickname,
    // tv_regist_this_device and v_divider are never searched, and the exception names tv_nickname.
    missingId: {
      id = R.id.ahv_header_view;
      AnimateHeaderView ahvHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (ahvHeaderView == null) {
        break missingId;
      }

      id = R.id.ll_device_container;
      DeviceListView llDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceContainer == null) {
        break missingId;
      }

      id = R.id.ll_regist_button;
      LinearLayout llRegistButton = ViewBindings.findChildViewById(rootView, id);
      if (llRegistButton == null) {
        break missingId;
      }

      id = R.id.register_device_error_view_container;
      FrameLayout registerDeviceErrorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerDeviceErrorViewContainer == null) {
        break missingId;
      }

      id = R.id.sv_device_registration;
      ScrollView svDeviceRegistration = ViewBindings.findChildViewById(rootView, id);
      if (svDeviceRegistration == null) {
        break missingId;
      }

      id = R.id.tv_announce;
      TextView tvAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnounce == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_regist_this_device;
      TextView tvRegistThisDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistThisDevice == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new DeviceRegistrationBinding((RelativeLayout) rootView, ahvHeaderView,
          llDeviceContainer, llRegistButton, registerDeviceErrorViewContainer, svDeviceRegistration,
          tvAnnounce, tvNickname, tvRegistThisDevice, vDivider);
    }
    // Reached only through a break; the message uses the resource name of the last ID assigned
    // before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
