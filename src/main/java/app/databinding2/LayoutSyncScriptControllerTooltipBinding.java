/*
 * Maps one view, the tooltip TextView, at slot 1 of a two-slot array and has no binding
 * expressions, so executeBindings never updates a view. The view-model setter only stores the
 * reference; it sets no dirty bit and requests no rebind.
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
 * Binding of layout_sync_script_controller_tooltip, the tooltip over the transcript's controller; the fragment sets its text.
 */
public class LayoutSyncScriptControllerTooltipBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_controller_tooltip, 1);
    }

    @NonNull
    public final android.widget.TextView textControllerTooltip;

    @Nullable
    protected app.synebex.SyncScriptViewModel syncScriptViewModel;

    public LayoutSyncScriptControllerTooltipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutSyncScriptControllerTooltipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a local field count of 0 nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.textControllerTooltip = (android.widget.TextView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSyncScriptViewModel(@Nullable app.synebex.SyncScriptViewModel value) {
        this.syncScriptViewModel = value;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever marked dirty, so this always reports no pending bindings.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so the view model can be set only through its setter.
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
