/*
 * Binds a layout of a RecyclerView and a ViewStub under a ConstraintLayout root. The constructor
 * maps views by id into an array, wraps the stub in a ViewStubProxy and links the proxy back to
 * this binding. executeBindings clears the dirty flags and forwards to the stub's binding only
 * once that binding exists. The search state variable is kept in the inherited field but is not
 * written to any view here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import search.channel.SearchChannelViewModel;

public class RecyclerStackBindingImpl extends SearchChannelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These ids place the RecyclerView in bindings slot 1 and the stub in slot 2. Slot 0 is
        // the root, which is why mapBindings below asks for three slots.
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.viewStub, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    // ─────────────────────────────────────────────────────────── Constructors ──┐
    public RecyclerStackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerStackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , new ViewStubProxy((ViewStub) bindings[2])
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Registers this binding as the stub's container, so a binding inflated from the stub is
        // reachable through viewStub.getBinding.
        this.viewStub.setContainingBinding(this);

        setRootTag(root);
        invalidateAll();
    }
    // ────────────────────────────────────────────────────────────────────────────┘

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
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only bit ever set, and executeBindings does not test it. A full
            // invalidation only schedules a pass that clears it and refreshes the stub's binding.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Id 24 is the only variable accepted. Any other id returns false.
        if (24 == variableId) {
            setSearchState((SearchChannelViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchState(@Nullable SearchChannelViewModel SearchState) {
        // Stores the value only: it sets no dirty bit and requests no rebind.
        this.searchState = SearchState;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Before the stub inflates, getBinding returns null and the pass does nothing beyond
        // clearing the flags.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }

}
