/*
 * Binds a device information view whose layout is inflated directly into a caller-supplied parent,
 * so the parent itself becomes the binding's root. bind resolves six required views in a fixed
 * order and, at the first missing one, throws naming its resource. The resulting object only
 * exposes those views as final fields for the caller to fill in.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class DeviceInfoBinding implements ViewBinding {
  /**
   * Typed as plain View because, when built through inflate, it is the parent group rather than a
   * view from the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCurrentDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRegistDate;

  @NonNull
  public final View dividerCurrentDevice;

  private DeviceInfoBinding(@NonNull View rootView, @NonNull ImageView ivDeviceImage,
      @NonNull LinearLayout llContainer, @NonNull TextView tvCurrentDevice,
      @NonNull TextView tvDeviceName, @NonNull TextView tvRegistDate,
      @NonNull View dividerCurrentDevice) {
    this.rootView = rootView;
    this.ivDeviceImage = ivDeviceImage;
    this.llContainer = llContainer;
    this.tvCurrentDevice = tvCurrentDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvRegistDate = tvRegistDate;
    this.dividerCurrentDevice = dividerCurrentDevice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check fails early with the message
    // parent instead of failing later inside inflate or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views under parent, which is why bind is then
    // given parent as the root to search.
    inflater.inflate(R.layout.view_device_info, parent);
    return bind(parent);
  }

  @NonNull
  public static DeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first null. For example, if iv_device_image
    // and ll_container are found but tv_current_device is missing, id is left at
    // R.id.tv_current_device, that name appears in the exception, and the later ids are never
    // looked up.
    missingId: {
      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_current_device;
      TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_regist_date;
      TextView tvRegistDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistDate == null) {
        break missingId;
      }

      id = R.id.v_divider_current_device;
      View dividerCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (dividerCurrentDevice == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View type is accepted as the root here.
      return new DeviceInfoBinding(rootView, ivDeviceImage, llContainer, tvCurrentDevice,
          tvDeviceName, tvRegistDate, dividerCurrentDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
