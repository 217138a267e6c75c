/*
 * Concrete profile form binding that copies three LiveData values from a FormViewModel into the
 * name input, the email input and the opt-in checkbox. The constructor maps the layout's views
 * into a 16-slot array, passes them up, then calls invalidateAll so the first pass binds
 * everything. Changes arrive through setViewModel or onFieldChange, each of which sets a bit in
 * mDirtyFlags. executeBindings later takes and clears those bits and refreshes only the views
 * whose masks match. Each method reads and writes mDirtyFlags only inside synchronized(this).
 */
package app.binding5;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.BR;
import app.Ids;
import viewmodel.FormViewModel;

public class ProfileFormBindingImpl extends ProfileFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 15 of the bindings array. Slots 0 to 3 hold the root and the
     * three views that receive values, and the constructor clears the tags of exactly those four.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(Ids.emailError, 4);
        sViewsWithIds.put(Ids.dividerBottom, 5);
        sViewsWithIds.put(Ids.nameError, 6);
        sViewsWithIds.put(Ids.counterLabel, 7);
        sViewsWithIds.put(Ids.separator, 8);
        sViewsWithIds.put(Ids.hintLabel, 9);
        sViewsWithIds.put(Ids.subtitleLabel, 10);
        sViewsWithIds.put(Ids.titleLabel, 11);
        sViewsWithIds.put(Ids.divider, 12);
        sViewsWithIds.put(Ids.container, 13);
        sViewsWithIds.put(Ids.footerLabel, 14);
        sViewsWithIds.put(Ids.emailLabel, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is the array length, one slot for each index 0 to 15 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ProfileFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots: 0 for email, 1 for name and 2 for optIn, matching
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.CheckBox) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.nameInput.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.emailInput.setTag(null);
        this.optInCheckBox.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags, and narrows it to
        // 0x10 so the first pass refreshes all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4. It is part of all three masks used in executeBindings (0x19,
                // 0x1a and 0x1c), so one pass updates every view.
                mDirtyFlags = 0x10L;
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
        // Returns false for any variable id other than BR.viewModel and leaves state unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FormViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 3 is in every per-view mask, so a new view model, or null, refreshes all three
            // views and re-registers all three LiveData slots.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false, and nothing is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeEmailData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeNameData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeOptInData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmailData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        // Only a BR._all notification marks the email bit 0x1. Any other field id returns false
        // and does not trigger a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOptInData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelOptIn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step, so a bit set while this pass runs survives
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelOptIn = null;
        FormViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelName = null;
        boolean viewModelOptInGetValue3 = false;
        java.lang.Boolean viewModelOptInGetValue1 = null;

        // 0x1f covers all five flags. Each inner mask combines one value bit with flags 3 and 4;
        // for email, 0x19 = 0x10 | 0x8 | 0x1.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    // Registers slot 0 with whatever LiveData the current view model returns, or
                    // null when there is no view model. Later email changes then reach
                    // onFieldChange as slot 0.
                    updateLiveDataRegistration(0, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getName();
                    }
                    updateLiveDataRegistration(1, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGetValue = viewModelName.getValue();
                    }
            }
            // A missing view model or a null optIn value leaves the checkbox unchecked, because
            // safeUnbox turns a null Boolean into false.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.optIn
                        viewModelOptIn = viewModel.getOptIn();
                    }
                    updateLiveDataRegistration(2, viewModelOptIn);


                    if (viewModelOptIn != null) {
                        // read viewModel.optIn.getValue()
                        viewModelOptInGetValue1 = viewModelOptIn.getValue();
                    }


                    // read safeUnbox(viewModel.optIn.getValue())
                    viewModelOptInGetValue3 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelOptInGetValue1);
            }
        }
        // Example: if only the name LiveData changed, dirtyFlags is 0x2. 0x2 & 0x1a is nonzero,
        // while 0x2 & 0x19 and 0x2 & 0x1c are zero, so only nameInput is set.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailInput, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.optInCheckBox, viewModelOptInGetValue3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.name
        flag 2 (0x4L): viewModel.optIn
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
