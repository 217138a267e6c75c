/*
 * Binds a preview screen built from a root ConstraintLayout and two included layouts, and hands
 * one DalvaRixViewModel down to both child bindings. mDirtyFlags records what changed: 0x1 and 0x2
 * for the two observed child bindings, 0x4 for a new view model and 0x8 for a full invalidation.
 * setViewModel and invalidateAll set bits and request a rebind. executeBindings takes and clears
 * the bits under the lock and pushes the view model only for 0x4 or 0x8. It then always flushes
 * both children, so calls must go through the binding's rebind cycle rather than touching the
 * children directly.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.naver.naveraudio.R;
import dalvarix.DalvaRixViewModel;

public class DalvaRixPreviewBinding3 extends DalvaRixPreviewBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x8.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Sized for three mapped entries: the root at index 0 and the two includes at indices 1
        // and 2, all registered under the root view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_contents_info_preview_header", "layout_contents_info_preview_desc"},
            new int[]{1, 2},
            new int[]{R.layout.layout_contents_info_preview_header, R.layout.layout_contents_info_preview_desc});
        sViewsWithIds = null;
    }

    public DalvaRixPreviewBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a three-slot array: the root view and the two included
        // bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DalvaRixPreviewBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2
            , (DalvaRixPreviewHeaderBinding) bindings[2]
            , (LottieMessageBinding) bindings[1]
        );
        // Registers each included binding as a child of this one before any rebind is requested.
        setContainedBinding(this.titleBinding);
        setContainedBinding(this.bodyBinding);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with root, so the binding can later be looked up from the view.
        setRootTag(root);
        // Forces the first executeBindings to push the view model, which may still be null, into
        // both children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs in the value, since a full invalidation covers every
            // narrower bit. The children are then invalidated too, because their own state is
            // separate.
            mDirtyFlags = 8;
        }
        bodyBinding.invalidateAll();
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bodyBinding.hasPendingBindings()) {
            return true;
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 53, the same id setViewModel notifies. Any other id returns
        // false so the caller knows it was ignored, and a non-DalvaRixViewModel under id 53 throws
        // ClassCastException.
        if (53 == variableId) {
            setViewModel((DalvaRixViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DalvaRixViewModel viewModel) {
        // The field is written before the bit is set, so an executeBindings pass that sees 0x4
        // also reads the new model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        // Schedules executeBindings; several setter calls before it runs collapse into one pass
        // because they only OR bits together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDesc((LottieMessageBinding) object, fieldId);
            case 1:
                return onChangeHeader((DalvaRixPreviewHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDesc(LottieMessageBinding Desc, int fieldId) {
        // Only fieldId 0, a change to the child as a whole, marks this binding dirty; any other
        // property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeader(DalvaRixPreviewHeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        bodyBinding.setLifecycleOwner(lifecycleOwner);
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by another thread while binding runs
            // are kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DalvaRixViewModel viewModel = mViewModel;
        // 0x4: view model changed, 0x8: full invalidation
        if ((dirtyFlags & 0xcL) != 0) {
            // Example: after setViewModel, dirtyFlags is 0x4, and 0x4 & 0xc is nonzero, so both
            // children get the model; after only onChangeDesc, dirtyFlags is 0x1, and 0x1 & 0xc is
            // 0, so this push is skipped.
            this.titleBinding.setViewModel(viewModel);
            this.bodyBinding.setDataItem(viewModel);
        }
        // Runs on every pass, whatever the flags, so each child's own pending changes are flushed
        // together with the parent.
        ViewDataBinding.executeBindingsOn(bodyBinding);
        ViewDataBinding.executeBindingsOn(titleBinding);
    }
}
