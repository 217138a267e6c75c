/*
 * Binds a DalvaRixModel to a layout that shows the model's description in a title text and passes
 * the same model to two included child bindings. Setting the model or invalidating sets a dirty
 * bit and requests a rebind. executeBindings then snapshots and clears the bits under the object
 * lock. It pushes the model into both children only when the model or a full rebind is pending,
 * and it always runs the children's own pending bindings last.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.naver.naveraudio.R;

import content.model.DalvaRixModel;

/**
 * Binds an DalvaRixModel into this layout and into two included child bindings. Bits: 0x1 header child
 * changed, 0x2 panel child changed, 0x4 model set, 0x8 full rebind.
 */
public class ContentsListBindingImpl extends DalvaRixChildBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: index 0 is the root, 1 the title text, and 2 and 3 the two layouts
        // included under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"item_contents_material", "item_contents_series"},
                new int[] {2, 3},
                new int[] {R.layout.item_contents_material, R.layout.item_contents_series});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the
     * full-rebind bit alone.
     */
    private long mDirtyFlags = -1L;

    public ContentsListBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (ItemContentsMaterialBinding) bindings[2]
                , (ItemContentsSeriesBinding) bindings[3]
                , (TextView) bindings[1]
                );
        // Marks both children as contained in this binding, so their rebinds are driven from here
        // rather than scheduled on their own.
        setContainedBinding(childHeader);
        setContainedBinding(childPanel);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because the full-rebind bit already makes
                // executeBindings push the model and run both children.
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated as well, since executeBindingsOn at the end of executeBindings
        // only applies what each child has pending.
        childHeader.invalidateAll();
        childPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are read under the lock and children afterwards; a pending child alone is
        // enough to report true.
        if (childHeader.hasPendingBindings()) {
            return true;
        }
        if (childPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled; any other id returns false so the caller knows this
        // layout has no such variable.
        if (24 == variableId) {
            setViewModel((DalvaRixModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable DalvaRixModel viewModel) {
        // The field is written before the bit is set, so the next pass reads this model.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        childHeader.setLifecycleOwner(lifecycleOwner);
        childPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the material child and 1 the series child; in both handlers only
        // fieldId 0 sets a bit, and other property ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstContents((ItemContentsMaterialBinding) object, fieldId);
            case 1 :
                return onChangeSecondContents((ItemContentsSeriesBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFirstContents(ItemContentsMaterialBinding FirstContents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondContents(ItemContentsSeriesBinding SecondContents, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; bits set while this pass runs stay in the field
            // and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelDescription = null;
        DalvaRixModel viewModel = this.viewModel;

        // 0xc is the model bit plus the full-rebind bit. Example: only the header child changed
        // (0x1), 0x1 & 0xc is 0, so the model is not re-pushed and only the children's own
        // bindings run.
        if ((dirtyFlags & 0xcL) != 0) {
                // With a null model the description stays null, and null is still handed to both
                // children and the title text.
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.childHeader.setViewModel(viewModel);
            this.childPanel.setViewModel(viewModel);
            TextViewBindingAdapter.setText(this.titleText, viewModelDescription);
        }
        executeBindingsOn(childHeader);
        executeBindingsOn(childPanel);
    }
}
