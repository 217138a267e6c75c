/*
 * An abstract data binding that holds its layout's views in final fields, together with one
 * PublishAudioViewModel variable. The constructor passes the component, root and local field count
 * to ViewDataBinding and then stores the views it is given. setViewModel is abstract, so a
 * subclass decides how the variable is stored and rebound. getViewModel returns the protected
 * field, which stays null until it is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.ImageView;
import com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel;
import android.widget.TextView;

public abstract class BindingBase2 extends ViewDataBinding {
  @NonNull
  public final ImageView scheduleCheckButton;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView viewDivider;

  @NonNull
  public final TextView btnBottom;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView viewAlarm;

  @NonNull
  public final TextView scheduleGuideText;

  @Bindable
  protected PublishAudioViewModel viewModel;

  protected BindingBase2(Object _bindingComponent, View _root, int _localFieldCount, ImageView scheduleCheckButton, ImageView scheduleIcon, TextView viewDivider, TextView btnBottom, ConstraintLayout rootLayout, TextView viewAlarm, TextView scheduleGuideText) {
    // The base class takes the component, the root and the number of observed local fields before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.scheduleCheckButton = scheduleCheckButton;
    this.scheduleIcon = scheduleIcon;
    this.viewDivider = viewDivider;
    this.btnBottom = btnBottom;
    this.rootLayout = rootLayout;
    this.viewAlarm = viewAlarm;
    this.scheduleGuideText = scheduleGuideText;
  }

  public abstract void setViewModel(@Nullable PublishAudioViewModel viewModel);

  @androidx.annotation.Nullable
  public PublishAudioViewModel getViewModel() {
    return viewModel;
  }
}
