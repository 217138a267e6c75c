/*
 * Abstract binding base for a row layout with a switch. A subclass passes in fourteen views, which
 * are kept as public final fields, along with a bindable LiveFinishedViewModel that subclasses set
 * through setSettings and that getSettings reads back.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import live.viewmodel.LiveFinishedViewModel;

public abstract class SwitchItemBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setSettings implementation; getSettings only reads it.
     */
    @Bindable
    protected LiveFinishedViewModel settings;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Group group;

    @NonNull
    public final Group secondGroup;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView ivTooltipBubble;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final TextView footerText;

    /**
     * localFieldCount goes to the base class to size the observer slots, and each view argument is
     * stored in the field of the same role, so a subclass must pass them in this parameter order.
     */
    protected SwitchItemBinding(Object component, View view, int localFieldCount, TextView titleText, ImageView iconImage, Group group, Group secondGroup, FrameLayout container, ImageView leftIcon, ImageView rightIcon, ImageView ivTooltipBubble, TextView subtitleText, TextView valueText, View divider, TextView actionText, SwitchCompat toggleSwitch, TextView footerText) {
        super(component, view, localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.group = group;
        this.secondGroup = secondGroup;
        this.container = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.ivTooltipBubble = ivTooltipBubble;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.divider = divider;
        this.actionText = actionText;
        this.toggleSwitch = toggleSwitch;
        this.footerText = footerText;
    }

    /**
     * How the value is stored and when the views refresh is left to the implementation.
     */
    public abstract void setSettings(@Nullable LiveFinishedViewModel settings);

  /**
   * Returns whatever the implementation last stored in the field, possibly null.
   */
  @androidx.annotation.Nullable
  public LiveFinishedViewModel getSettings() {
    return settings;
  }
}
