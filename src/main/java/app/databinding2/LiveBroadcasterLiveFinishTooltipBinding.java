/*
 * Binds the live finish tooltip layout of the broadcaster screen, which has no variables and no
 * views found by id. Construction tags the root and queues a rebind, and each binding pass is
 * empty, so whoever shows the tooltip works through the root view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;

/**
 * Binding of live_broadcaster_live_finish_tooltip, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to ViewDataBinding; the screen fills them itself, so no expression runs here.
 */
public class LiveBroadcasterLiveFinishTooltipBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

    }

    public LiveBroadcasterLiveFinishTooltipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is requested, and the empty id map means only the root is collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LiveBroadcasterLiveFinishTooltipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Removing the layout tag read by mapBindings lets setRootTag attach this binding to the
        // root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Never pending, since there are no variables or observed fields.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False for any variable id; there is nothing to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
