/*
 * Binds a script screen, made of a FadingEdgeLayout holding a RecyclerView and an empty state
 * TextView, to a SyncScriptViewModel and a ScriptSectionAdapter. The view model's script LiveData
 * decides whether the list or the empty view is shown, and the adapter is installed on the list.
 * Setters and the LiveData callback only set bits in mDirtyFlags and request a rebind.
 * executeBindings consumes the bits and touches only the affected views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.synebex.ScriptSectionAdapter;
import app.synebex.SyncScriptViewModel;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.network.api.response.ScriptResponse;

public class ScriptBindingImpl extends RecyclerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FadingEdgeLayout fadingEdgeLayout;
    @NonNull
    private final TextView emptyView;

    /**
     * Bits: 0x1 script LiveData changed, 0x2 headerViewModel set, 0x4 listViewModel set, 0x8 full
     * refresh; the initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public ScriptBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings resolves three views: index 0 the fading edge layout, 1 the list, 2 the
        // empty view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ScriptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[1]
        );
        this.recyclerView.setTag(null);
        this.fadingEdgeLayout = (FadingEdgeLayout) bindings[0];
        this.fadingEdgeLayout.setTag(null);
        this.emptyView = (TextView) bindings[2];
        this.emptyView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setHeaderViewModel((SyncScriptViewModel) variable);
        } else if (1 == variableId) {
            setListViewModel((ScriptSectionAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderViewModel(@Nullable SyncScriptViewModel HeaderViewModel) {
        this.headerViewModel = HeaderViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setListViewModel(@Nullable ScriptSectionAdapter ListViewModel) {
        this.listViewModel = ListViewModel;
        synchronized (this) {
            // 0x4 only reaches the adapter branch (mask 0xc), so a new adapter never recomputes
            // visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onScriptChanged((LiveData<ScriptResponse>) object, fieldId);
        }
        return false;
    }

    private boolean onScriptChanged(LiveData<ScriptResponse> Script, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SyncScriptViewModel headerViewModel = this.headerViewModel;
        ScriptSectionAdapter listViewModel = this.listViewModel;
        // 0xb groups a script change, a new view model and a full refresh, the three causes that
        // can alter which view is shown.
        long scriptDirtyFlags = dirtyFlags & 0xbL;
        int recyclerViewVisibility = 0;
        int emptyViewVisibility;

        if (scriptDirtyFlags != 0) {
            LiveData<ScriptResponse> scriptLiveData = headerViewModel != null ? headerViewModel.getScriptResponse() : null;
            // Slot 0 is re-registered on every such pass so only the current view model's LiveData
            // is observed; null drops the observer.
            updateLiveDataRegistration(0, scriptLiveData);

            // no script loaded: show the empty view instead of the list
            boolean scriptMissing = (scriptLiveData != null ? scriptLiveData.getValue() : null) == null;
            if (scriptDirtyFlags != 0) {
                dirtyFlags |= scriptMissing ? 160L : 80L;
            }

            // Example: a null value gives the empty view VISIBLE and the list GONE; a loaded
            // script gives the empty view GONE and leaves the list at 0, which is View.VISIBLE.
            emptyViewVisibility = scriptMissing ? View.VISIBLE : View.GONE;
            if (scriptMissing) {
                recyclerViewVisibility = View.GONE;
            }
        } else {
            // With scriptDirtyFlags zero, the 0xb test below also fails, so neither visibility is
            // applied.
            emptyViewVisibility = 0;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.emptyView.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // 0xc means adapter set or full refresh; a null listViewModel detaches any adapter
            // from the list.
            this.recyclerView.setAdapter(listViewModel);
        }
    }
}
