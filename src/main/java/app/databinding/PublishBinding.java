/*
 * Declares the typed view references and the bindable view model for the publish-audio screen on
 * top of ViewDataBinding. A concrete subclass supplies setModel and the expression updates, while
 * this class only stores the views it receives from the subclass constructor. Callers assign a
 * PublishAudioViewModel through setModel and read views through the final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Abstract, so an instance is always some concrete subclass that implements setModel.
 */
public abstract class PublishBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout leftGuardline;

  @NonNull
  public final FrameLayout rightGuardline;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final EditText bodyEdit;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final AudiSimpleDraweeView profileImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  /**
   * This field is a nested binding object rather than a view, so the views inside it are reached
   * through its own fields.
   */
  @NonNull
  public final PublishSwitchBinding switchView;

  @NonNull
  public final FrameLayout bottomGuardline;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView footerText;

  /**
   * Observable so expressions depending on the view mModel are refreshed when setModel changes it.
   * It may be null.
   */
  @Bindable
  protected PublishAudioViewModel mModel;

  /**
   * Every view argument is stored unchanged, and no null check is done here, unlike the checks
   * bind performs in the editor binding.
   */
  protected PublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, FrameLayout leftGuardline, FrameLayout rightGuardline,
      EditText titleEdit, EditText bodyEdit, ImageView iconView, ImageView badgeView,
      AudiSimpleDraweeView profileImage, TextView nameText, TextView dateText, TextView countText,
      PublishSwitchBinding switchView, FrameLayout bottomGuardline, TextView infoText, TextView statusText,
      TextView errorText, TextView hintText, TextView labelText, TextView footerText) {
    // The binding component, root and local field count go straight to ViewDataBinding, which uses
    // them for its own setup before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.leftGuardline = leftGuardline;
    this.rightGuardline = rightGuardline;
    this.titleEdit = titleEdit;
    this.bodyEdit = bodyEdit;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.profileImage = profileImage;
    this.nameText = nameText;
    this.dateText = dateText;
    this.countText = countText;
    this.switchView = switchView;
    this.bottomGuardline = bottomGuardline;
    this.infoText = infoText;
    this.statusText = statusText;
    this.errorText = errorText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.footerText = footerText;
  }

  /**
   * Declared here so callers can set the model without knowing the concrete class; the parameter
   * annotation allows null to be passed.
   */
  public abstract void setModel(@Nullable PublishAudioViewModel mModel);
}
