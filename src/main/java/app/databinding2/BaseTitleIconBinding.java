/*
 * Holds a title string and the text and image views that show it, on top of the data-binding base
 * class. Subclasses store the title through their own setter and decide how it reaches the views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for bindings with a title text and an icon. Subclasses decide how title reaches titleView.
 */
public abstract class BaseTitleIconBinding extends ViewDataBinding {

    @Bindable
    protected String title;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    protected BaseTitleIconBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
    }

    /**
     * Abstract so that each subclass controls its own dirty flags and rebind request; getTitle
     * only returns what that setter last stored.
     */
    public abstract void setTitle(@Nullable String Title);

  @androidx.annotation.Nullable
  public String getTitle() {
    return title;
  }
}
