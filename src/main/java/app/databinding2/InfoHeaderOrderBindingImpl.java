/*
 * Binds a header view, a RecyclerView and a lazily inflated stub to two variables: an adapter and
 * a DownloadClipViewModel whose LiveData values drive the header and the list. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, then refreshes only the views whose input bits are
 * set. The lock guards only the flag word, so the variable fields themselves are read without it.
 */
package app.databinding2;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;

import app.binding3.InfoHeaderOrderBindings;
import app.binding3.ViewBindingAdaptersKt;
import download.DownloadClipViewModel;
import download.MyDownloadClipAdapter;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class InfoHeaderOrderBindingImpl extends InfoHeaderOrderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the stub's view id to slot 3 of the bindings array that mapBindings fills, which the
     * constructor wraps in a ViewStubProxy.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.naver.naveraudio.R.id.topStackViewStub, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * One listener instance kept across rebinds, so a new header model only re-points it instead
     * of allocating a new object.
     */
    private InfoHeaderOrderBindingImpl.DeleteAllClickListener mOldHeaderModelDeleteAllClickListenerAndroidViewViewOnClickListener;

    public InfoHeaderOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of view slots mapBindings fills: the root, the header, the list and
        // the stub.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private InfoHeaderOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The second 4 is the number of LiveData fields this binding can observe, matching the
        // local field ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (com.naver.naveraudio.ui.view.InfoHeaderOrderView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[3])
            );
        this.infoHeader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.list.setTag(null);
        // Lets the stub's own binding, once inflated, be tied to this one so executeBindings can
        // push updates into it.
        this.emptyStub.setContainingBinding(this);
        setRootTag(root);
        // Forces a first full bind even when no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the flag that every mask in executeBindings includes, so one bit
                // refreshes every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left uncleared means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only ids 1 and 53 are accepted; any other id returns false so the caller knows the
            // variable belongs to some other binding.
            if (1 == variableId) {
                setOrderModel((MyDownloadClipAdapter) variable);
            }
            else if (53 == variableId) {
                setHeaderModel((DownloadClipViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setOrderModel(@Nullable MyDownloadClipAdapter OrderAdapter) {
        this.orderModel = OrderAdapter;
        synchronized(this) {
            // Bit 0x10 is tested only by the 0x50 mask, so a new adapter resets the list adapter
            // without re-reading any header LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setHeaderModel(@Nullable DownloadClipViewModel ViewModel) {
        this.headerModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 appears in every header mask (0x60, 0x61, 0x6e), so a new view model
            // re-reads every LiveData and re-points the click listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the slots passed to updateLiveDataRegistration: 0 for the loading data,
        // 1 for size, 2 for not-empty and 3 for recent order; an unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSelectedData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoadingData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeEmptyStateData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleData(androidx.lifecycle.LiveData<java.lang.String> TitleData, int fieldId) {
        // Only field id 0, the LiveData value itself, marks the binding dirty; other ids return
        // false and leave the flags alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmptyStateData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EmptyStateData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoadingData(androidx.lifecycle.LiveData<java.lang.Boolean> LoadingData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelectedData(androidx.lifecycle.LiveData<java.lang.Boolean> SelectedData, int fieldId) {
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
        synchronized(this) {
            // Copying and zeroing in one locked step means a change that arrives during the bind
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean safeUnboxloadingDataGetBoolean = false;
        MyDownloadClipAdapter orderModel = this.orderModel;
        java.lang.Boolean recentOrderGet = null;
        java.lang.Boolean notEmptyGet = null;
        InfoHeaderOrderBindingImpl.DeleteAllClickListener headerModelDeleteAllClickListener = null;
        LiveData<java.lang.String> sizeData = null;
        LiveData<java.lang.Boolean> loadingData = null;
        java.lang.String sizeDataGet = null;
        DownloadClipViewModel headerModel = this.headerModel;
        LiveData<java.lang.Boolean> notEmptyData = null;
        LiveData recentOrder = null;

        // 0x6f covers every bit except the adapter's 0x10, so header values are read only when the
        // model or one of its LiveData changed.
        if ((dirtyFlags & 0x6fL) != 0) {

            if ((dirtyFlags & 0x60L) != 0 && headerModel != null) {
                // read headerModel::deleteAllClickListener
                if (mOldHeaderModelDeleteAllClickListenerAndroidViewViewOnClickListener == null) {
                    mOldHeaderModelDeleteAllClickListenerAndroidViewViewOnClickListener = new InfoHeaderOrderBindingImpl.DeleteAllClickListener();
                }
                // With a null model this branch is skipped and the listener stays null, which the
                // header then receives and clears.
                headerModelDeleteAllClickListener = mOldHeaderModelDeleteAllClickListenerAndroidViewViewOnClickListener.withViewModel(headerModel);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (headerModel != null) {
                    // read headerModel::loadingData
                    loadingData = headerModel.getLoading();
                }
                // Registering even a null LiveData drops any observer left on a previous model's
                // data.
                updateLiveDataRegistration(0, loadingData);
                // read !safeUnbox(headerModel.loadingData.getValue())
                safeUnboxloadingDataGetBoolean = safeUnbox(java.lang.Boolean.valueOf(!safeUnbox(loadingData != null ? loadingData.getValue() : null)));
            }
            if ((dirtyFlags & 0x6eL) != 0) {
                if (headerModel != null) {
                    // read headerModel::sizeData
                    sizeData = headerModel.getTotalSize();
                    // read headerModel::notEmptyData
                    notEmptyData = headerModel.getNotEmpty();
                    // read headerModel::recentOrder
                    recentOrder = headerModel.getRecentOrder();
                }
                // Each LiveData is re-registered on its own slot, so a later value change sets
                // only that slot's bit via onFieldChange.
                updateLiveDataRegistration(1, sizeData);
                updateLiveDataRegistration(2, notEmptyData);
                updateLiveDataRegistration(3, recentOrder);
                // read headerModel.sizeData.getValue()
                sizeDataGet = sizeData != null ? sizeData.getValue() : null;
                // read headerModel.notEmptyData.getValue()
                notEmptyGet = notEmptyData != null ? notEmptyData.getValue() : null;
                // read headerModel.recentOrder.getValue()
                recentOrderGet = recentOrder != null ? (java.lang.Boolean) recentOrder.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.infoHeader.setDeleteAllClickListener(headerModelDeleteAllClickListener);
        }
        if ((dirtyFlags & 0x6eL) != 0) {
            // The fourth argument is always null here; the three values may each be null when the
            // model or its data is absent.
            InfoHeaderOrderBindings.setOrderHeader(this.infoHeader, notEmptyGet, sizeDataGet, null, recentOrderGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.list.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(safeUnboxloadingDataGetBoolean));
        }
        // 0x50 is the adapter bit plus the full-invalidate bit; a null adapter is passed through
        // unchanged.
        if ((dirtyFlags & 0x50L) != 0) {
            this.list.setAdapter(orderModel);
        }
        // The stub's inner binding exists only after inflation, so it is refreshed along with this
        // one only once it has been inflated.
        if (emptyStub.getBinding() != null) {
            executeBindingsOn(emptyStub.getBinding());
        }
    }


    public static class DeleteAllClickListener implements Function0<Unit> {
        private DownloadClipViewModel value;
        /**
         * Returns null for a null model so the header gets no listener rather than one that would
         * fail when clicked.
         */
        public InfoHeaderOrderBindingImpl.DeleteAllClickListener withViewModel(DownloadClipViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public Unit invoke() {
            // Reads the model stored by the latest withViewModel call, so clicks always reach the
            // current header model.
            this.value.postDefaultEvent();
            return null;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerModel.loadingData
        flag 1 (0x2L): headerModel.sizeData
        flag 2 (0x4L): headerModel.notEmptyData
        flag 3 (0x8L): headerModel.recentOrder
        flag 4 (0x10L): orderModel
        flag 5 (0x20L): headerModel
        flag 6 (0x40L): null
    flag mapping end*/
}
