/*
 * Binds a header area, made of an InfoHeaderChoiceView, a RecyclerView list and a ViewStub, to a
 * RecentPlayViewModel. Three LiveData from the view model are observed. getLoadingVisible drives
 * the list's visibility, while getHasItems and getCountText feed the choice header. The view
 * model's click listener is passed into the stub's binding once the stub is inflated. Setters and
 * LiveData callbacks only set bits in mDirtyFlags, and executeBindings consumes them, updates the
 * matching views, then runs the stub binding's pending work.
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import library.playhistory.RecentPlayViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

public class TopStackInfoBindingImpl extends InfoHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The stub has no expression of its own, so this table gives it a fixed slot, 3, that
     * mapBindings can fill by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.topStackViewStub, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 loading LiveData, 0x2 hasItems LiveData, 0x4 countText LiveData, 0x8 view model
     * set, 0x10 full refresh.
     */
    private long mDirtyFlags = -1;

    public TopStackInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root layout, 1 choice header, 2 list, 3 stub.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TopStackInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed slots, matching the registrations in executeBindings: 0 loading, 1
        // hasItems, 2 countText.
        super(bindingComponent, root, 3
                , (InfoHeaderChoiceView) bindings[1]
                , (RecyclerView) bindings[2]
                , new ViewStubProxy((ViewStub) bindings[3])
        );
        this.infoHeader.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        // Gives the proxy this binding so it can bind the stub's layout when the stub inflates.
        this.stubView.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        if (53 == variableId) {
            setInfoHeaderViewModel((RecentPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfoHeaderViewModel(@Nullable RecentPlayViewModel InfoHeaderViewModel) {
        this.infoHeaderViewModel = InfoHeaderViewModel;
        synchronized (this) {
            // Every mask in executeBindings includes 0x8, so a new view model refreshes all views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // The slot order follows the registrations: slot 0 sets bit 0x1, slot 1 sets 0x2, slot
            // 2 sets 0x4.
            case 0:
                return onSecondFlagChanged((LiveData<Boolean>) object, fieldId);
            case 1:
                return onFirstFlagChanged((LiveData<Boolean>) object, fieldId);
            case 2:
                return onTextChanged((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFirstFlagChanged(LiveData<Boolean> FirstFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondFlagChanged(LiveData<Boolean> SecondFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTextChanged(LiveData<String> Text, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean infoHeaderViewModelSecondFlagValueBooleanTRUEBooleanFALSE = false;
        View.OnClickListener infoHeaderViewModelClickListener = null;
        Boolean infoHeaderViewModelSecondFlagValue = null;
        LiveData<Boolean> infoHeaderViewModelSecondFlag = null;
        Boolean infoHeaderViewModelFirstFlagValue = null;
        String infoHeaderViewModelText = null;
        LiveData<String> infoHeaderViewModelText1 = null;
        LiveData<Boolean> infoHeaderViewModelFirstFlag = null;
        RecentPlayViewModel infoHeaderViewModel = this.infoHeaderViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // The listener is not a LiveData, so it is re-read only for a new view model or a full
            // refresh.
            if ((dirtyFlags & 0x18L) != 0) {
                if (infoHeaderViewModel != null) {
                    infoHeaderViewModelClickListener = infoHeaderViewModel.getClickListener();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (infoHeaderViewModel != null) {
                    infoHeaderViewModelSecondFlag = infoHeaderViewModel.getLoadingVisible();
                }
                // Re-registering moves the observer to the current LiveData; null drops it.
                updateLiveDataRegistration(0, infoHeaderViewModelSecondFlag);

                if (infoHeaderViewModelSecondFlag != null) {
                    infoHeaderViewModelSecondFlagValue = infoHeaderViewModelSecondFlag.getValue();
                }

                // Example: a null or false loading value yields true, and a true value yields
                // false, before booleanToVisibility maps it.
                infoHeaderViewModelSecondFlagValueBooleanTRUEBooleanFALSE = !ViewDataBinding.safeUnbox(infoHeaderViewModelSecondFlagValue);
            }
            // hasItems and countText share one mask, so a change to either re-reads and
            // re-registers both.
            if ((dirtyFlags & 0x1eL) != 0) {
                if (infoHeaderViewModel != null) {
                    infoHeaderViewModelFirstFlag = infoHeaderViewModel.getHasItems();
                    infoHeaderViewModelText1 = infoHeaderViewModel.getCountText();
                }

                updateLiveDataRegistration(1, infoHeaderViewModelFirstFlag);
                updateLiveDataRegistration(2, infoHeaderViewModelText1);

                if (infoHeaderViewModelFirstFlag != null) {
                    infoHeaderViewModelFirstFlagValue = infoHeaderViewModelFirstFlag.getValue();
                }
                if (infoHeaderViewModelText1 != null) {
                    infoHeaderViewModelText = infoHeaderViewModelText1.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Both values go in raw and may be null, for example when there is no view model.
            InfoHeaderChoiceBindings.setChoiceHeader(this.infoHeader, infoHeaderViewModelFirstFlagValue, infoHeaderViewModelText, null, Boolean.TRUE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.list.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(infoHeaderViewModelSecondFlagValueBooleanTRUEBooleanFALSE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The listener reaches the stub's binding only if the stub is already inflated; it is
            // set there as variable 12.
            if (this.stubView.isInflated()) {
                this.stubView.getBinding().setVariable(12, infoHeaderViewModelClickListener);
            }
        }
        // getBinding is null until the stub inflates; after that, each pass flushes the stub
        // binding's pending work regardless of this binding's flags.
        if (this.stubView.getBinding() != null) {
            executeBindingsOn(this.stubView.getBinding());
        }
    }
}
