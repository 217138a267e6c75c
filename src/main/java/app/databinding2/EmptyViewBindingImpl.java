/*
 * Binds a single title string onto titleView of an inflated empty-state layout. setTitle stores
 * the value, sets bit 0 of dirtyFlags and requests a rebind. executeBindings takes and clears the
 * bits and writes the title when bit 0 or the refresh-all bit 1 is set. The image at emptyImage is
 * only located by id and is not written here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class EmptyViewBindingImpl extends BaseTitleIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // emptyImage has an id but no binding expression. It goes to index 2, so mapBindings is
        // asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyImage, 2);
    }
    @NonNull
    private final ConstraintLayout root;

    /**
     * All bits are set at construction, so a bind is pending before setTitle is ever called.
     */
    private long dirtyFlags = -1L;

    public EmptyViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EmptyViewBindingImpl(DataBindingComponent bindingComponent, View root___v, Object[] bindings) {
        super(bindingComponent, root___v, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        this.titleView.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root___v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 means refresh everything and is part of mask 0x3. The title is rewritten
                // even if setTitle was never called, in which case the text is set to null.
                dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 8 is the only one accepted, and any other id returns false.
        if (8 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the lock, so a setTitle call made during the bind schedules another
            // pass.
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
