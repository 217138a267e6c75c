/*
 * Maps the root and eight child views of the contents-material row by id and binds a single
 * expression: the root's visibility, derived from the size of the model's materials list.
 * setViewModel stores the DalvaRixModel, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2 for a full pass. executeBindings takes and clears the flags under the
 * lock, then maps "list has items" to a visibility value through
 * ViewBindingAdaptersKt.booleanToVisibility. The eight child views are handed to the
 * ChildHeaderView constructor, and this class keeps only the root.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import java.util.List;

import app.binding3.ViewBindingAdaptersKt;
import content.model.DalvaRixModel;
import content.model.ContentsMaterialModel;

/**
 * Binding that shows or hides the whole row depending on whether the DalvaRixModel has any materials.
 */
public class ItemContentsMaterialBinding extends ChildHeaderView {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Values are slots in the array mapBindings fills; slot 0 is the root, which mapBindings
        // finds as the root and so needs no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sdv_material_image, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_property1_label, 3);
        sViewsWithIds.put(R.id.tv_property1_title, 4);
        sViewsWithIds.put(R.id.tv_property2_label, 5);
        sViewsWithIds.put(R.id.tv_property2_title, 6);
        sViewsWithIds.put(R.id.tv_property3_label, 7);
        sViewsWithIds.put(R.id.tv_property3_title, 8);
    }

    /**
     * The root view and the only view this binding writes to.
     */
    @NonNull
    private final RoundConstraintLayout mboundView0;

    // Dirty flags: 0x1 viewModel, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public ItemContentsMaterialBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root at slot 0 plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemContentsMaterialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in ChildHeaderView's parameter order: the image, then the three label/title
        // pairs from slots 3 to 8, with tv_title from slot 2 last.
        super(bindingComponent, root, 0
                , (AudiSimpleDraweeView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
        );
        mboundView0 = (RoundConstraintLayout) bindings[0];
        // Drops the binding tag from the root view, then setRootTag records this binding on the
        // root.
        mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first pass even with no model: a null model leaves the list null, so size 0,
        // false, and booleanToVisibility(false) is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because the full-rebind bit already covers the 0x1 case.
            mDirtyFlags = 0x2L;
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
        // Variable id 24 is the only one accepted; any other id returns false so the caller knows
        // this binding has no such variable.
        if (24 == variableId) {
            setViewModel((DalvaRixModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DalvaRixModel ViewModel) {
        // mViewModel is inherited. It is set before the dirty bit so the next executeBindings
        // reads the new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 24 changed.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so changes inside the model or its list show
        // only after setViewModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags together under the lock means a set arriving during
            // this pass marks the binding dirty again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DalvaRixModel viewModel = mViewModel;
        List<ContentsMaterialModel> viewModelMaterials = null;
        int materialBooleanTo = 0;
        boolean materialSizeOverZero = false;
        int viewModelMaterialsSize = 0;

        // Either bit triggers the computation. Example: 2 materials gives size 2 and true, so the
        // visible value is used; a null model or null list gives false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.materials
                    viewModelMaterials = viewModel.getMaterials();
                }

                if (viewModelMaterials != null) {
                    // read viewModel.materials.size()
                    viewModelMaterialsSize = viewModelMaterials.size();

                    // read viewModel.materials.size() > 0
                    materialSizeOverZero = (viewModelMaterialsSize) > (0);
                }

                materialBooleanTo = ViewBindingAdaptersKt.booleanToVisibility(materialSizeOverZero);
        }
        // Same mask, so visibility is only applied when it was just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setVisibility(materialBooleanTo);
        }
    }
}
