/*
 * Binds the preview header layout that shows a thumbnail and a description, and holds a view model
 * without setting anything on the views from it. The constructor maps three slots, passes the
 * thumbnail and description to the superclass and marks all bindings dirty. executeBindings then
 * only clears the flags, and setViewModel only stores the reference.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;

public class ThumbnailDescriptionBinding extends DalvaRixPreviewHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewIdMap;

    static {
        // Slot 1 is found by the description's id and slot 2 by the thumbnail's; slot 0, the root,
        // is not listed.
        sViewIdMap = new android.util.SparseIntArray();
        sViewIdMap.put(R.id.tv_description, 1);
        sViewIdMap.put(R.id.iv_thumbnail, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ThumbnailDescriptionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots cover indices 0 to 2.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewIdMap));
    }
    private ThumbnailDescriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 replaces the all-ones start value, and hasPendingBindings stays true
                // until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 53 is the view model variable; any other id returns false.
            if (53 == variableId) {
                setViewModel((dalvarix.DalvaRixViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable dalvarix.DalvaRixViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is all this does, and
            // hasPendingBindings then returns false again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
