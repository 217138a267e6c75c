/*
 * Binds a category-selection layout to a SelectCategoriesViewModel, showing or hiding the category
 * RecyclerView according to the view model's error-state LiveData. setViewModel and updates to
 * that LiveData set bits in mDirtyFlags and request a rebind. executeBindings takes the bits,
 * re-registers observation on the current view model's LiveData, and turns the Boolean into a
 * visibility through booleanToVisibility.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import app.binding3.ViewBindingAdaptersKt;
import app.onboarding.category.SelectCategoriesViewModel;

public class PrepareYouBinding extends SelectCategoriesFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 4 are the three text views located by id; slot 0 is the root and slot 1 is
        // categoryList, per the constructor's casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_prepare_you, 2);
        sViewsWithIds.put(com.naver.naveraudio.R.id.title, 3);
        sViewsWithIds.put(R.id.tv_description, 4);
    }

    /**
     * Bit 0x1 means the LiveData changed, 0x2 means the view model was replaced, and 0x4 means a
     * full invalidation. Starting at -1 reports pending bindings until the first pass.
     */
    private long mDirtyFlags = -1L;

    public PrepareYouBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PrepareYouBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, slot 0, the error-state LiveData; bindings[3], [4]
        // and [2] go to the superclass in that order.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.categoryList.setTag(null);
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 24 is the variable id for viewModel, matching notifyPropertyChanged in setViewModel;
        // other ids are left unset and false is returned.
        if (24 == variableId) {
            setViewModel((SelectCategoriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SelectCategoriesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onVisibleChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Visible, int fieldId) {
        // fieldId 0 is the whole-value change; returning true makes the base class schedule a
        // rebind, and other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.Boolean visibleValue = null;
        androidx.lifecycle.LiveData visible = null;
        boolean visibleValueUnboxed = false;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectCategoriesViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getErrorState()
                    visible = viewModel.getErrorState();
                }
            // Called with null too, so replacing or clearing the view model stops observing the
            // old LiveData.
            updateLiveDataRegistration(0, visible);


                if (visible != null) {
                    // read viewModel.getErrorState().getValue()
                    visibleValue = (java.lang.Boolean) visible.getValue();
                }


                // read safeUnbox(viewModel.getErrorState().getValue())
                visibleValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(visibleValue);
        }
        // safeUnbox turns a null Boolean into false, so a null view model, a null LiveData or an
        // unset value all pass false to booleanToVisibility.
        if ((dirtyFlags & 0x7L) != 0) {

            this.categoryList.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(visibleValueUnboxed));
        }
    }
}
