/*
 * Concrete binding for a layout holding a RecyclerView and a ViewStub, with no expressions of its
 * own to evaluate. executeBindings only clears the dirty flags. Once the stub has been inflated
 * and produced a binding, it also runs that child binding's pending work. Setting the search view
 * model only stores it.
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
import app.audiobook.search.AudiobookSearchViewModel;

public class RecyclerBinding extends SearchAudiobookBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the bindings array becomes the RecyclerView and slot 2 the ViewStub; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.topStackViewStub, 2);
    }

    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Nonzero until the first executeBindings; invalidateAll in the constructor sets it to bit 1.
     */
    private long mDirtyFlags = -1L;

    public RecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. The ViewStub is wrapped so that its later
        // inflation can be followed.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], new ViewStubProxy((ViewStub) bindings[2]));
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        // Links the stub proxy to this binding, so the binding made when the stub inflates is tied
        // to this parent.
        this.stubView.setContainingBinding(this);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {


        synchronized (this) {
            mDirtyFlags = 0L;
        }

        // Before the stub is inflated there is no child binding, so nothing is forwarded.
        if (this.stubView.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubView.getBinding());
        }
    }

    @Override
    public void setSearchViewModel(@Nullable AudiobookSearchViewModel searchViewModel) {
        // Stores the model without requesting a rebind; executeBindings never reads it.
        this.searchViewModel = searchViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0b10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // With no observed fields, every change is ignored.
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 24 is the only variable id accepted; any other id returns false.
            case 24:
                setSearchViewModel((AudiobookSearchViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

}
