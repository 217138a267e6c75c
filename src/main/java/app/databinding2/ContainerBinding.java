package app.databinding2;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a container layout whose root view takes one click listener (e.g. the retry and
 * login states of list screens). ClickableFrameBinding is its implementation.
 */
public abstract class ContainerBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;

    protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
