/*
 * Abstract data binding for the sync script font fragment layout, exposing its buttons, spaces,
 * text views, dividers and an included action-buttons binding as final fields. Two bindable
 * variables, the font item model and the script settings model, are set through abstract setters.
 * The static inflate methods create the layout through data binding, optionally with a
 * caller-supplied binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.synebex.SyncScriptViewModel;
import script.font.SyncScriptFontViewModel;

public abstract class FragmentSyncScriptFontBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * Binding of an included layout, whose views are reached through this object rather than as
   * fields of this class.
   */
  @NonNull
  public final ActionButtonsBinding includedBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View viewDividerConfirm;

  @Bindable
  protected SyncScriptFontViewModel mItem;

  @Bindable
  protected SyncScriptViewModel mSettings;

  protected FragmentSyncScriptFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button confirmButton, ActionButtonsBinding includedBinding,
      ImageView imageView, Space spaceBottom, Space spaceTop, TextView titleView,
      TextView subtitleView, TextView footerView, View dividerView, View viewDividerConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.includedBinding = includedBinding;
    this.imageView = imageView;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
    this.dividerView = dividerView;
    this.viewDividerConfirm = viewDividerConfirm;
  }

  public abstract void setItem(@Nullable SyncScriptFontViewModel item);

  public abstract void setSettings(@Nullable SyncScriptViewModel settings);

  @NonNull
  public static FragmentSyncScriptFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered on DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSyncScriptFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_sync_script_font and returns the binding created for that
    // layout as this type. attachToRoot is passed through to the inflater.
    return ViewDataBinding.<FragmentSyncScriptFontBinding>inflateInternal(inflater, R.layout.fragment_sync_script_font, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public SyncScriptViewModel getSettings() {
    return mSettings;
  }
}
