/*
 * Shows the description text of a FooterDescriptionModel in a footer layout of three views.
 * setFooterModel stores the model and sets a dirty bit. executeBindings, run later by the library,
 * reads and clears the bits under a lock and writes the description into descriptionText. Nothing
 * is observed, so the view changes only after setFooterModel or invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class FooterDescriptionBinding2 extends FooterDescriptionBinding  {

    /**
     * No included layouts; the static block places view_bg, which has an ID but no expression, in
     * slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.view_bg, 2);
    }

    public FooterDescriptionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are filled: root in 0, description text in 1, background view in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private FooterDescriptionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: the description is read with a plain getter, so a change inside the
        // same model object is not shown until setFooterModel is called again.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; the constructor's call replaces the all-ones start
                // value with it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The only variable ID handled; any other ID returns false.
            if (24 == variableId) {
                setFooterModel((com.naver.naveraudio.ads.components.FooterDescriptionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFooterModel(@Nullable com.naver.naveraudio.ads.components.FooterDescriptionModel FooterModel) {
        this.footerModel = FooterModel;
        synchronized(this) {
            // 0x1 marks a new model; together with 0x2 it forms the 0x3 mask tested in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no field change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String footerModelGetDescription = null;

        // Either bit triggers the read; a null model yields null text, e.g. setFooterModel(null)
        // sets 0x1 and the next pass empties the description.
        if ((dirtyFlags & 0x3L) != 0) {

                footerModelGetDescription = ((footerModel != null) ? footerModel.getDescription() : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, footerModelGetDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
