/*
 * Binds the sync-script list layout. The constructor finds the RecyclerView by id, and the adapter
 * setter both stores the adapter and attaches it to that list right away. The view model setter
 * only stores its reference, and binding passes do nothing.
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
 * Binding of layout_sync_script_list, the transcript's rows; the fragment sets the list's adapter.
 */
public class LayoutSyncScriptListBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 1);
    }

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    @Nullable
    protected app.synebex.SyncScriptViewModel syncScriptViewModel;

    @Nullable
    protected app.synebex.ScriptSectionAdapter scriptSectionAdapter;

    public LayoutSyncScriptListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are requested, and the id map fills slot 1 with the list; no included layouts
        // are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutSyncScriptListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast requires the view with id list to be a RecyclerView.
        this.list = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setSyncScriptViewModel(@Nullable app.synebex.SyncScriptViewModel value) {
        // Only stored, with no rebind afterwards, so nothing on screen changes from this call.
        this.syncScriptViewModel = value;
    }

    public void setScriptSectionAdapter(@Nullable app.synebex.ScriptSectionAdapter value) {
        this.scriptSectionAdapter = value;
        // Attached directly rather than in executeBindings, so the list uses the adapter without
        // waiting for a rebind; passing null detaches the current adapter.
        list.setAdapter(value);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since every effect here happens inside the setters.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
