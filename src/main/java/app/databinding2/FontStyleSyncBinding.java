/*
 * Declares the typed view fields and bindable variables for the fragment_sync_script_font_style
 * layout and leaves the setters to a concrete subclass. The inflate overloads pass the layout id
 * to the data-binding inflater, which builds that subclass and returns it cast to this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import script.font.FontStyleAdapter;
import script.font.SyncScriptFontViewModel;

public abstract class FontStyleSyncBinding extends ViewDataBinding {

    @NonNull
    public final Button button;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    /**
     * Set through setFontStyleItem; protected so the subclass's bindings can read it.
     */
    @Bindable
    protected FontStyleAdapter mFontStyleItem;
    @Bindable
    protected SyncScriptFontViewModel mFontStyleOption;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks. The views arrive
     * already located by the subclass.
     */
    protected FontStyleSyncBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button, RecyclerView recyclerView, TextView titleText, View topDivider, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @NonNull
    public static FontStyleSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set on DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FontStyleSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the binding generated for this layout extends this class.
        return (FontStyleSyncBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.fragment_sync_script_font_style, root, attachToRoot, component);
    }

    public abstract void setFontStyleItem(@Nullable FontStyleAdapter fontStyleItem);

    public abstract void setFontStyleOption(@Nullable SyncScriptFontViewModel fontStyleOption);
}
