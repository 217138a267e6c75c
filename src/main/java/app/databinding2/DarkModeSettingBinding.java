/*
 * Binds the layout_dark_mode_setting layout: a ConstraintLayout root with a container, three
 * option groups, three radio buttons and a guide text. inflate inflates the root detached,
 * attaches it to the parent only when asked and passes it to bind. bind finds the eight children
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class DarkModeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout darkGroup;

  @NonNull
  public final LinearLayout lightGroup;

  @NonNull
  public final LinearLayout systemGroup;

  /**
   * Each option's group and radio button are held as separate fields. This class neither ties them
   * together nor groups the radios, so checking one does nothing to the others here.
   */
  @NonNull
  public final RadioButton darkRadio;

  @NonNull
  public final RadioButton lightRadio;

  @NonNull
  public final RadioButton systemRadio;

  @NonNull
  public final TextView systemModeGuideText;

  private DarkModeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LinearLayout darkGroup,
      @NonNull LinearLayout lightGroup, @NonNull LinearLayout systemGroup,
      @NonNull RadioButton darkRadio, @NonNull RadioButton lightRadio,
      @NonNull RadioButton systemRadio, @NonNull TextView systemModeGuideText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.darkGroup = darkGroup;
    this.lightGroup = lightGroup;
    this.systemGroup = systemGroup;
    this.darkRadio = darkRadio;
    this.lightRadio = lightRadio;
    this.systemRadio = systemRadio;
    this.systemModeGuideText = systemModeGuideText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkModeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root instead of parent, and addView afterwards
    // gives the same attachment.
    View root = inflater.inflate(R.layout.layout_dark_mode_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DarkModeSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
    // For example, if radio_light is absent, container through radio_dark succeed and the message
    // names radio_light.
    missingId: {
      id = R.id.container;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.group_dark;
      LinearLayout darkGroup = ViewBindings.findChildViewById(rootView, id);
      if (darkGroup == null) {
        break missingId;
      }

      id = R.id.group_light;
      LinearLayout lightGroup = ViewBindings.findChildViewById(rootView, id);
      if (lightGroup == null) {
        break missingId;
      }

      id = R.id.group_system;
      LinearLayout systemGroup = ViewBindings.findChildViewById(rootView, id);
      if (systemGroup == null) {
        break missingId;
      }

      id = R.id.radio_dark;
      RadioButton darkRadio = ViewBindings.findChildViewById(rootView, id);
      if (darkRadio == null) {
        break missingId;
      }

      id = R.id.radio_light;
      RadioButton lightRadio = ViewBindings.findChildViewById(rootView, id);
      if (lightRadio == null) {
        break missingId;
      }

      id = R.id.radio_system;
      RadioButton systemRadio = ViewBindings.findChildViewById(rootView, id);
      if (systemRadio == null) {
        break missingId;
      }

      id = R.id.tv_system_mode_guide;
      TextView systemModeGuideText = ViewBindings.findChildViewById(rootView, id);
      if (systemModeGuideText == null) {
        break missingId;
      }

      // The cast of rootView happens only after all eight lookups pass. A root that is not a
      // ConstraintLayout then fails with ClassCastException.
      return new DarkModeSettingBinding((ConstraintLayout) rootView, containerLayout, darkGroup,
          lightGroup, systemGroup, darkRadio, lightRadio, systemRadio, systemModeGuideText);
    }
    // getResourceName gives the package:type/name form of the id, which makes the message
    // readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
