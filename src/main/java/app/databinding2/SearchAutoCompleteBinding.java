/*
 * Data binding for the search auto-complete layout, a ConstraintLayout root with a RecyclerView
 * handed to the superclass. The layout binds no variables and observes no fields. The dirty flag
 * therefore only records that the initial pass is still pending, and executeBindings just clears
 * it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

public class SearchAutoCompleteBinding extends AutoCompleteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        // The RecyclerView takes binding slot 1 by id and the root takes slot 0, hence the two
        // slots given to mapBindings.
        VIEW_IDS.put(R.id.rv_search_auto_complete, 1);
    }

    @NonNull
    private final ConstraintLayout root;
    private long dirtyFlags = -1L;

    public SearchAutoCompleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_IDS));
    }

    private SearchAutoCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is registered for change tracking, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Until executeBindings runs, this bit makes hasPendingBindings report true.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
