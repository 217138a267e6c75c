/*
 * Binds the home screen: an app bar with a refresh hook, a collapsing toolbar holding an included
 * header binding, a RecyclerView of home items, an error view and a view stub, all driven by a
 * HomeViewModel. Setters and LiveData callbacks set bits in dirtyFlags. executeBindings snapshots
 * and clears them, reads the home items and connectivity LiveData, and updates only the affected
 * views. It then runs the pending bindings of the included header and the stub. The class is also
 * the IndexedSupplier factory behind the app bar refresh listener, whose create call forwards to
 * the current model's onRefresh.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.ViewHolderModel;
import com.naver.naveraudio.ads.binding.AdsAdapterBindingsKt;
import com.naver.naveraudio.ui.view.ContentErrorView;
import com.naver.naveraudio.ui.view.HomeRefreshImageView;
import app.binding3.AppBarBindings;
import app.connectivity.ConnectivityMonitor;
import app.main.MainViewModel;
import app.ui.listeners.IndexedSupplier;
import home.HomeViewModel;

import java.util.List;

public class HomeBinding extends HomeHeaderBinding implements IndexedSupplier.IndexedFactory {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Bits are 0x1 included header, 0x2 home items, 0x4 connected, 0x8 header model and 0x20 full
     * refresh. 0x40 and 0x80 are set only on the local copy in executeBindings.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ContentErrorView mboundView4;
    @Nullable
    private final kotlin.jvm.functions.Function0 clickListener;

    static {
        includes.setIncludes(
            3,
            new String[] {"layout_home_header"},
            new int[] {5},
            new int[] {R.layout.layout_home_header});
        viewIds = new SparseIntArray();
        // Views found by id rather than by binding tag land at indexes 6 and 7 of the bindings
        // array.
        viewIds.put(R.id.nicola_animation_container, 6);
        viewIds.put(R.id.stub_home_tab_top_stack, 7);
    }

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed slots: 0 is the included header, 1 the home items and 2 the connected flag.
        super(bindingComponent, root, 3
            , (AppBarLayout) bindings[2]
            , (CollapsingToolbarLayout) bindings[3]
            , (CoordinatorLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (HeaderBinding) bindings[5]
            , (HomeRefreshImageView) bindings[6]
            , new ViewStubProxy((ViewStub) bindings[7])
            );
        this.appBar.setTag(null);
        this.collapsingToolbar.setTag(null);
        this.coordinator.setTag(null);
        this.recyclerView.setTag(null);
        // Marks the included header as contained in this binding, so its rebinds are driven from
        // here.
        setContainedBinding(this.toolbarView);
        this.mboundView4 = (ContentErrorView) bindings[4];
        this.mboundView4.setTag(null);
        this.stubView.setContainingBinding(this);
        setRootTag(root);
        // Index 1 is fixed, and create ignores the index, so every call takes the same refresh
        // path.
        clickListener = new IndexedSupplier(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x20L;
        }
        // Invalidating the child as well makes a full refresh reach the included header's views.
        toolbarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts as pending work here.
        if (toolbarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 53 and 46 route to the two setters, and any other id returns false.
        if (53 == variableId) {
            setHeaderModel((HomeViewModel) variable);
        }
        else if (46 == variableId) {
            setSectionModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included header's LiveData observers use the same lifecycle owner.
        this.toolbarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return f((HeaderBinding) object, fieldId);
            case 1 :
                return h((androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.ads.ViewHolderModel>>) object, fieldId);
            case 2 :
                return g((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean f(HeaderBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean g(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean h(androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.ads.ViewHolderModel>> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderModel(@Nullable HomeViewModel HeaderModel) {
        this.headerModel = HeaderModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setSectionModel(@Nullable MainViewModel SectionModel) {
        // Stores the model without setting a dirty bit or requesting a rebind. No view in
        // executeBindings reads it.
        this.sectionModel = SectionModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The field is snapshotted and cleared under the lock, so changes made during this
            // pass schedule a new one.
            this.dirtyFlags = 0;
        }
        HomeViewModel headerModel = this.headerModel;
        ConnectivityMonitor componentHelper = null;
        MutableLiveData<List<ViewHolderModel>> headerModelHomeItems = null;
        LiveData<Boolean> componentHelperConnected = null;
        int headerModelComponentHelperConnectedInt0 = 0;
        Boolean componentHelperConnectedGetValue = null;

        // 0x1 appears in no mask here. A change reported by the included header is applied by that
        // header's own executeBindings at the end.
        if ((dirtyFlags & 0x2eL) != 0) {
            if ((dirtyFlags & 0x2aL) != 0) {
                if (headerModel != null) {
                    headerModelHomeItems = headerModel.getHomeItems();
                }
                // Registering again follows the LiveData of the current model. A null model clears
                // slot 1.
                updateLiveDataRegistration(1, headerModelHomeItems);
                if (headerModelHomeItems != null) {
                    List<ViewHolderModel> homeItemsGetValue = headerModelHomeItems.getValue();
                }
            }
            long connectedDirty = dirtyFlags & 0x2cL;
            if (connectedDirty != 0) {
                if (headerModel != null) {
                    componentHelper = headerModel.getComponentHelper();
                }
                if (componentHelper != null) {
                    componentHelperConnected = componentHelper.getConnected();
                }
                updateLiveDataRegistration(2, componentHelperConnected);
                if (componentHelperConnected != null) {
                    componentHelperConnectedGetValue = componentHelperConnected.getValue();
                }
                // A null model, helper, LiveData or value unboxes to false and takes the same path
                // as a real false.
                boolean connected = ViewDataBinding.safeUnbox(componentHelperConnectedGetValue);
                if (connectedDirty != 0) {
                    // Only the local copy gets these bits, because the field was already cleared.
                    dirtyFlags |= connected ? 0x80L : 0x40L;
                }
                // The error view is GONE (8) while the value is false
                if (!connected) {
                    headerModelComponentHelperConnectedInt0 = 8;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only a full refresh binds the listener, and the listener never changes after
            // construction.
            AppBarBindings.bindAppBarRefresh(this.appBar, this.clickListener);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // bindItem receives the LiveData itself, not its current value. With no model it
            // receives null.
            AdsAdapterBindingsKt.bindItem(this.recyclerView, headerModelHomeItems);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The included header receives the whole model through setItemState.
            this.toolbarView.setItemState(headerModel);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // For example, connected true leaves 0 (VISIBLE), while false or null gives 8.
            this.mboundView4.setVisibility(headerModelComponentHelperConnectedInt0);
        }
        // This runs on every pass, even one that changed nothing here, so the included header
        // applies its own pending changes.
        ViewDataBinding.executeBindingsOn(this.toolbarView);
        if (this.stubView.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.stubView.getBinding());
        }
    }

    // Invoked by the app bar refresh callback
    @Override
    public final kotlin.Unit create(int index) {
        // Reads the model at call time, so a refresh goes to whichever model is set now. With no
        // model set it does nothing, and it returns null instead of kotlin.Unit.
        HomeViewModel headerModel = this.headerModel;
        if ((headerModel) != (null)) {
            headerModel.onRefresh();
        }
        return null;
    }
}
