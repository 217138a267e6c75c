/*
 * Binds a channel screen's model to its views: the model's loading flag sets the error view's
 * visibility, its channel name sets the title bar's title, and its back and share actions become
 * title bar listeners, while the included header binding receives the same model. Setters and
 * LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose bits are set. A
 * click on the error view reaches onItemClick, which asks the model to reload.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import channelend.ChannelEndViewModel;
import app.ui.listeners.IndexedClickListener;

public class ChannelEndBinding extends ChannelEndFragmentBinding implements IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final com.naver.naveraudio.legacy.customview.NetworkErrorView mboundView3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // bit flags of the values that still have to be bound
    private long mDirtyFlags = -1L;

    static {
        // Seven binding slots. Slot 1, the collapsing toolbar, hosts the included header layout,
        // whose binding is stored in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"layout_channel_end_header"},
            new int[] {4},
            new int[] {R.layout.layout_channel_end_header});
        // Views that have ids but no binding expressions go to slots 5 and 6, so they can still be
        // handed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.pager, 6);
    }
    public ChannelEndBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree once and fills a seven-element array, which the
        // private constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChannelEndBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: 0 for the loading LiveData, 1 for the title
        // LiveData and 2 for the header binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (ChannelHeaderBinding) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.naver.naveraudio.ui.ends.TitleBar) bindings[2]
            );
        this.collapsingToolbar.setTag(null);
        setContainedBinding(this.channelInfo);
        this.mboundView3 = (com.naver.naveraudio.legacy.customview.NetworkErrorView) bindings[3];
        this.mboundView3.setTag(null);
        this.coordinator.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // The listener is given this binding and the id 1. onItemClick ignores both its index and
        // its view, so any click routed through it triggers a reload.
        mCallback1 = new IndexedClickListener(this, 1);
        // Runs last, after every field is assigned, because it touches channelInfo and schedules
        // the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only bit 0x10 remains. Every mask in executeBindings
                // (0x1b, 0x19, 0x18, 0x1a) includes 0x10, so the next pass still rebinds every
                // view.
                mDirtyFlags = 0x10L;
        }
        // The included header keeps its own dirty state, so it must be invalidated separately.
        channelInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any bit of this binding is set, or if the included header has
        // pending bindings of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (channelInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        channelInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted. Any other id returns false, telling the caller the
        // variable is not used here.
        if (24 == variableId) {
            setModel((ChannelEndViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ChannelEndViewModel Model) {
        // The field is written before the dirty bit is set, so executeBindings, which reads mModel
        // after taking the flags, sees the new model. A null model makes the next pass unregister
        // both LiveData sources, hide the error view, clear the title and pass null to both title
        // bar listeners.
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x8 marks the model as changed. It is part of every execute mask, so a new model
            // refreshes all bound views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed source changes. localFieldId is the slot the source was
        // registered under, and returning true requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNetworkVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHeaderBinding((ChannelHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNetworkVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> NetworkVisible, int fieldId) {
        // Only field id 0, the LiveData value itself, marks the binding dirty. Any other field id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderBinding(ChannelHeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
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
        // The flags are copied and zeroed in one locked step. A change arriving during this pass
        // sets fresh bits and is applied by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelEndViewModel model = mModel;
        int modelNetworkVisibleViewVisibility = 0;
        kotlin.jvm.functions.Function0<kotlin.Unit> modelShareAction = null;
        java.lang.String modelTitleGetValue = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> modelBackAction = null;

        // 0x1b combines the loading flag (0x1), the title (0x2), the model (0x8) and full
        // invalidation (0x10).
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modelNetworkVisible = null;
                if (model != null) {
                    modelNetworkVisible = model.getLoadingFlag();
                }
                // Re-registering slot 0 moves the observer to the current model's LiveData, or
                // drops it when the model or its LiveData is null. Later changes then come back
                // through onChangeNetworkVisible.
                updateLiveDataRegistration(0, modelNetworkVisible);

                // safeUnbox turns a null LiveData or a null value into false. Example: a value of
                // true leaves the visibility at 0, which is View.VISIBLE; a value of null gives
                // false, so the view becomes GONE.
                boolean modelNetworkVisibleGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(modelNetworkVisible != null ? modelNetworkVisible.getValue() : null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(modelNetworkVisibleGetValueBoolean) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // the error view is shown only while the flag is set
                if (!modelNetworkVisibleGetValueBoolean) {
                    modelNetworkVisibleViewVisibility = android.view.View.GONE;
                }
            }
            // Read only when the model changed or everything was invalidated. With a null model
            // both actions stay null.
            if ((dirtyFlags & 0x18L) != 0 && model != null) {
                modelShareAction = model.getShareAction();
                modelBackAction = model.getBackAction();
            }
            if((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelTitle = null;
                if (model != null) {
                    modelTitle = model.getChannelName();
                }
                // Uses the same scheme on slot 1, so title changes arrive through onChangeTitle.
                updateLiveDataRegistration(1, modelTitle);

                if (modelTitle != null) {
                    modelTitleGetValue = modelTitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The header is handed the same model every time the model changes, null included.
            this.channelInfo.setViewModel(model);
            this.titleBar.setOnBackClickListener(modelBackAction);
            this.titleBar.setOnShareClickListener(modelShareAction);
        }
        // The click listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView3.setVisibility(modelNetworkVisibleViewVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.titleBar.setTitle(modelTitleGetValue);
        }
        // Runs the included header's own pending bindings after this binding's views are updated.
        executeBindingsOn(channelInfo);
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        // The model is read at click time, so the current model receives the reload. With no
        // model, the click does nothing.
        ChannelEndViewModel model = mModel;

        if (model != null) {
            model.emitReload();
        }
    }
}
