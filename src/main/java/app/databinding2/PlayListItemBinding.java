/*
 * Binds the play list layout, whose root is a FadingEdgeLayout holding one RecyclerView. The
 * binding declares no variables and observes nothing, so each bind pass only clears the pending
 * flag.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.R;

public class PlayListItemBinding extends ListContentBinding {
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        // list_play sits at index 1 of the two-entry bindings array; index 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_play, 1);
    }
    private final @NonNull FadingEdgeLayout listLayout;
    private long dirtyFlags = -1L;


    public PlayListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }
    private PlayListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, because no LiveData or observable is ever registered.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.listLayout = (FadingEdgeLayout) bindings[0];
        this.listLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough: with no data to bind, the only state is whether a pass is
            // still pending.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Returns true for any variableId without storing anything.
            return true;
    }


    @Override
    protected void executeBindings() {
        // After this, hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
                this.dirtyFlags = 0L;
        }
    }
}
