/*
 * Binds the live-setting sheet layout to a LiveSettingViewModel (model) and a LiveSharedViewModel
 * (item), recording what changed as bits and applying only the affected view updates on the next
 * rebind. The setters and the observed liveNo LiveData set bits in mDirtyFlags; executeBindings
 * takes a snapshot of them, clears them, then drives the sheet state, the sheet-close callback,
 * the header icon click and the included form binding. The included form binding is invalidated,
 * given the lifecycle owner and rebound together with this one, so the two stay in step.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;

import app.binding4.BindingAdapters;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.ui.listeners.IndexedClickListener;
import live.viewmodel.LiveSettingViewModel;
import live.viewmodel.LiveSharedViewModel;

public class FragmentLiveSettingBinding extends ContentHeaderBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView2;
    @Nullable
    private final LiveSettingBindingBase mboundView4;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Cached callback object reused across rebinds, so the sheet-close adapter keeps receiving the
     * same instance; it is created the first time an item is present.
     */
    private ResetAction mItemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0;
    /**
     * Dirty bits: 0x1 liveNo value changed, 0x2 model set, 0x4 item set, 0x8 full rebind. The
     * constructor's invalidateAll replaces the initial -1 with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight bound slots: slot 4 holds the included fragment_live_setting_form binding placed
        // inside the view in slot 2, and slots 5 to 7 are views found by ID.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(2, new String[]{"fragment_live_setting_form"},
                new int[]{4}, new int[]{R.layout.fragment_live_setting_form});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 5);
        sViewsWithIds.put(R.id.sheet_header, 6);
        sViewsWithIds.put(R.id.toolbar_title, 7);
    }

    public FragmentLiveSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentLiveSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field (slot 0, model.liveNo); binding slots 5, 1, 3, 6 and 7 go to
        // the base class as app bar, content layout, header icon, sheet header and title.
        super(bindingComponent, root, 1,
                ((com.google.android.material.appbar.AppBarLayout) bindings[5]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1]),
                ((ImageView) bindings[3]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[6]),
                ((TextView) bindings[7]));
        this.contentLayout.setTag(null);
        this.headerIcon.setTag(null);
        this.mboundView0 = ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView2 = ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView4 = (LiveSettingBindingBase) bindings[4];
        setContainedBinding(this.mboundView4);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or the included form binding has pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 on its own is enough, because each mask tested in
            // executeBindings (0xb, 0xc, 0xa, 0x8) contains it, so every update branch runs.
            mDirtyFlags = 8L;
        }
        mboundView4.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 (model.liveNo) is observed; any other slot reports the change as unhandled.
        switch (localFieldId) {
            case 0:
                return onLiveDataChanged((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onLiveDataChanged(MutableLiveData<Integer> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 means the LiveData value itself changed; bit 0x1 makes the next
                    // pass re-read it and reapply the sheet state.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Copies the fields to locals before testing them; the close is forwarded only when both
        // view models are set, passing model.isUpdate() to the item's onCloseClicked.
        final LiveSettingViewModel modelViewModel = mModel;
        final LiveSharedViewModel itemViewModel = mItem;
        if (!(itemViewModel == null) && !(modelViewModel == null)) {
            itemViewModel.onCloseClicked(modelViewModel.isUpdate());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // Ids 24 and 45 are the same ids passed to notifyPropertyChanged for model and item; any
        // other id returns false so the caller can tell the value was not applied.
        if (24 == variableId) {
            setModel((LiveSettingViewModel) variableValue);
        } else if (45 == variableId) {
            setItem((LiveSharedViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable LiveSettingViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 re-reads liveNo from the new model and pushes the model into the form
            // binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable LiveSharedViewModel Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x4 rebinds the sheet-close callback and the form's event handler.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing under the lock means changes that arrive during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveSettingViewModel modelViewModel = mModel;
        LiveSharedViewModel itemViewModel = mItem;
        int modelLiveNoValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelLiveNoLiveData = null;
        ResetAction itemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0 = null;

        // Mask 0xb means liveNo, model or a full rebind. With a null model, null is registered
        // (which drops the old observation) and the state falls back to 0; safeUnbox also turns a
        // null value into 0.
        if ((dirtyFlags & 0xbL) != 0) {
            if (modelViewModel != null) {
                // read model.liveNo
                modelLiveNoLiveData = modelViewModel.getLiveNo();
            }
            updateLiveDataRegistration(0, modelLiveNoLiveData);

            if (modelLiveNoLiveData != null) {
                // read model.liveNo.getValue()
                modelLiveNoValue = ViewDataBinding.safeUnbox(modelLiveNoLiveData.getValue());
            }
        }
        // With a null item the local callback stays null and the sheet-close hook is cleared
        // below; otherwise the cached ResetAction is pointed at the new item.
        if ((dirtyFlags & 0xcL) != 0 && itemViewModel != null) {
            if (mItemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0 == null) {
                mItemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0 = new ResetAction();
            }
            itemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0 =
                    mItemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0.update(itemViewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setOnSheetClose(this.contentLayout, itemOnSheetCloseAndroidxDatabindingInverseAdapterKotlinJvmFunctionsFunction0);
            this.mboundView4.setEventHandler(itemViewModel);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.setSheetState(this.contentLayout, modelLiveNoValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.headerIcon.setOnClickListener(mCallback1);
        }
        // Mask 0xa means a new model or a full rebind; liveNo changes alone do not resend the
        // model to the form.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView4.setViewModel(modelViewModel);
        }
        // Runs the form binding's pending work in this same pass, after its variables were set
        // above.
        executeBindingsOn(mboundView4);
    }

    // Listener Stub Implementations
    public static class ResetAction implements Function0<Unit> {
        private LiveSharedViewModel value;

        @Override
        public Unit invoke() {
            // Calls emitDone on whichever item was last passed to update, and returns null where
            // Unit is expected.
            this.value.emitDone(); return null;
        }

        public ResetAction update(LiveSharedViewModel value) {
            this.value = value;
            // Returns null for a null item, so the result can be handed straight to the adapter to
            // mean no callback.
            return ((value == null) ? null : this);
        }
    }
}
