/*
 * Data binding for a screen with a title bar, a clickable bar view and holder frames, driven by a
 * notification menu view model (id 53). Besides the setter bit 0x2 and the full-pass bit 0x4, it
 * observes the view model's pushEnabled LiveData as local field 0; a change there sets bit 0x1 and
 * brings a rebind. executeBindings re-registers that LiveData, reads its value with null treated
 * as false, and shows or hides the inherited root view. On the full pass it also wires a click on
 * that view to fireClose and the title bar's back callback to fireRefresh.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.IndexedSupplier;

public class NotificationBarBinding extends EndTitleBinding implements IndexedClickListener.ItemClickHandler, IndexedSupplier.IndexedFactory {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 7 are found by id; the constructor also reads slots 0 to 2.
        sViewsWithIds.put(com.naver.naveraudio.R.id.ic_noti, 3);
        sViewsWithIds.put(com.naver.naveraudio.R.id.textView18, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.ic_more, 5);
        sViewsWithIds.put(com.naver.naveraudio.R.id.layout_notification, 6);
        sViewsWithIds.put(com.naver.naveraudio.R.id.snack_bar_holder, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty bits for pending rebinds
    private long dirtyFlags = -1L;

    public NotificationBarBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public final void onItemClick(int itemId, View view) {
        // The field is read once; a click with no view model does nothing.
        final notification.MyNotificationMenuViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.fireClose();
        }
    }

    @Override
    public final kotlin.Unit create(int itemId) {
        final notification.MyNotificationMenuViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.fireRefresh();
        }
        return null;
    }

    private NotificationBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class this binding observes one local field, the pushEnabled
        // LiveData registered as field 0.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (com.naver.naveraudio.ui.ends.EndTitleBar) bindings[1]
        );
        this.root.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // listeners
        this.barClickListener = new IndexedClickListener(this, 2);
        this.backClickListener = new IndexedSupplier(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (53 == variableId) {
            setViewModel((notification.MyNotificationMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the pushEnabled LiveData; changes to any other local field are
                // ignored.
                return onDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole value changed. Setting bit 0x1 and returning true makes
            // the base class schedule a rebind.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Nullable
    private final View.OnClickListener barClickListener;
    @Nullable
    private final kotlin.jvm.functions.Function0 backClickListener;

    @Override
    public void setViewModel(@Nullable notification.MyNotificationMenuViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final notification.MyNotificationMenuViewModel viewModel = this.viewModel;
        final java.lang.Boolean viewModelPushEnabledGetValue;
        final androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPushEnabled;
        final boolean viewModelPushEnabledGetValueSafeUnboxViewModelPushEnabled;
        final int viewModelPushEnabledBooleanViewVISIBLEViewGONE;
        // Mask 0x7 covers a pushEnabled change, a new view model or the full pass; any of these
        // re-reads the value.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.pushEnabled
                    viewModelPushEnabled = viewModel.getPushEnabled();
                }
                else {
                    viewModelPushEnabled = null;
                }
                // Re-registering on each such pass moves the observer to the current view model's
                // LiveData, or drops it when there is no view model.
                updateLiveDataRegistration(0, viewModelPushEnabled);


                if (viewModelPushEnabled != null) {
                    // read viewModel.pushEnabled.getValue()
                    viewModelPushEnabledGetValue = viewModelPushEnabled.getValue();
                }
                else {
                    viewModelPushEnabledGetValue = null;
                }

                // read ViewDataBinding.safeUnbox(viewModel.pushEnabled.getValue())
                viewModelPushEnabledGetValueSafeUnboxViewModelPushEnabled = ViewDataBinding.safeUnbox(viewModelPushEnabledGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelPushEnabledGetValueSafeUnboxViewModelPushEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


            // read ViewDataBinding.safeUnbox(viewModel.pushEnabled.getValue()) ? View.VISIBLE : View.GONE
            viewModelPushEnabledBooleanViewVISIBLEViewGONE = ((viewModelPushEnabledGetValueSafeUnboxViewModelPushEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
            viewModelPushEnabledGetValue = null;
            viewModelPushEnabledGetValueSafeUnboxViewModelPushEnabled = false;
            // This 0 is not applied, because setVisibility below needs the same 0x7 bits.
            viewModelPushEnabledBooleanViewVISIBLEViewGONE = 0;
        }
        // Both listeners are fixed objects, so they are attached only on the full pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(barClickListener);
            this.titleBar.setOnBackClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.root.setVisibility(viewModelPushEnabledBooleanViewVISIBLEViewGONE);
        }
    }
}
