/*
 * Declares a binding for a layout with one text view and a bindable SyncScriptViewModel item,
 * which subclasses store through setItem.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;

public abstract class ItemTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    /**
     * Marked Bindable so the item can be observed; it is protected so the implementing class can
     * write it.
     */
    @Bindable
    protected SyncScriptViewModel mItem;

    protected ItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setItem(@Nullable SyncScriptViewModel mItem);
}
