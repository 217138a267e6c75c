/*
 * Both inflate helpers build the binding through ViewDataBinding.inflateInternal with the
 * item_contents_info_child layout. The shorter overload passes the default DataBindingComponent.
 * The constructor only stores views that are already located.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import content.model.DalvaRixModel;

/**
 * Abstract base for item_contents_info_child. It holds the child header, the child panel, the
 * title text and the bindable DalvaRixModel.
 */
public abstract class DalvaRixChildBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final ChildHeaderView childHeader;
    @NonNull
    public final ItemContentsSeriesBinding childPanel;
    @NonNull
    public final android.widget.TextView titleText;
    @Bindable
    protected DalvaRixModel viewModel;

    /**
     * childPanel is the binding of an included layout rather than a plain view.
     */
    protected DalvaRixChildBinding(Object bindingComponent, View root, int localFieldCount
            , ChildHeaderView childHeader
            , ItemContentsSeriesBinding childPanel
            , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.childHeader = childHeader;
        this.childPanel = childPanel;
        this.titleText = titleText;
    }

    @NonNull
    public static DalvaRixChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component DataBindingUtil currently holds as default, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DalvaRixChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the binding created for this layout is a DalvaRixChildBinding
        // subtype.
        return (DalvaRixChildBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_contents_info_child
                , root, attachToRoot, bindingComponent);
    }
}
