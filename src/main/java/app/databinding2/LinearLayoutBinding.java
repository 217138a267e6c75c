/*
 * Abstract data binding base for a layout whose single exposed view is a LinearLayout container,
 * with a bindable live broadcast view model field that subclasses set and bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import live.viewmodel.LiveBroadcastViewModel;

public abstract class LinearLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @Bindable
    protected LiveBroadcastViewModel mViewModel;

    protected LinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
