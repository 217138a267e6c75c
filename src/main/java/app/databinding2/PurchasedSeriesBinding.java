/*
 * Concrete data binding for a purchased-series list screen, driven by a
 * PurchasedAudiobookViewModel. The constructor hands the mapped views and a ViewStubProxy to the
 * SortListBinding base and links the stub back to this binding. setViewModel and the observed
 * loading LiveData raise dirty bits. executeBindings then sets the recycler list's visibility and,
 * once the empty-state stub is inflated, forwards a value into its binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.library.purchased.series.SortTypeView;

import app.binding3.ViewBindingAdaptersKt;
import app.audiobook.series.PurchasedAudiobookViewModel;

public class PurchasedSeriesBinding extends SortListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 is the loading LiveData, 0x2 the view model and 0x4 a full rebind; -1 marks
     * everything dirty until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // This layout has no included layouts to map.
        sIncludes = null;

        // ID-only views go to slots 2 to 6; slots 0 and 1 are the root and the recycler list,
        // which carry binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topStackViewStub, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.headerView, 6);
    }

    public PurchasedSeriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots in all: 0 and 1 for bound views, 2 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PurchasedSeriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field, matching slot 0 in onFieldChange; the raw ViewStub in slot 2 is
        // wrapped so it can be inflated later.
        super(bindingComponent, root, 1
                , (CoordinatorLayout) bindings[0]
                , (AppBarLayout) bindings[3]
                , (SortTypeView) bindings[6]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[1]
                , new ViewStubProxy((ViewStub) bindings[2])
                , (TextView) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        // Ties the stub to this binding, so a binding created when the stub inflates can be
        // reached and rebound from here.
        this.emptyViewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside every 0x7 and 0x6 mask, so a full rebind reruns every block.
            mDirtyFlags = 0x4L;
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
        // 53 is the generated ID of the viewModel variable; any other ID returns false.
        if (53 == variableId) {
            setViewModel((PurchasedAudiobookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the LiveData returned by getLoading(), registered in
                // executeBindings.
                return onChangeSelectionState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelectionState(LiveData<Boolean> selectionState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swap and clear under the lock, so bits set during this pass cause another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Object viewModelSelectionStateEmptyViewStubBindingViewModelInt1EmptyViewStubViewVISIBLEViewGONE = null;
        boolean notViewModelSelectionStateValue = false;
        PurchasedAudiobookViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelSelectionState = null;
        Boolean viewModelSelectionStateValue = null;

        // 0x7 covers all three bits, so any change reads the model again.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.clickListener
            View.OnClickListener viewModelClickListener = (dirtyFlags & 0x6L) != 0 && viewModel != null ? viewModel.getClickListener() : null;

            if (viewModel != null) {
                // read viewModel.selectionState
                viewModelSelectionState = viewModel.getLoading();
            }
            // Points the slot 0 observer at the current loading LiveData, or drops it when the
            // model is null, so later changes set bit 0x1.
            updateLiveDataRegistration(0, viewModelSelectionState);

            if (viewModelSelectionState != null) {
                // read viewModel.selectionState.getValue()
                viewModelSelectionStateValue = viewModelSelectionState.getValue();
                viewModelSelectionStateEmptyViewStubBindingViewModelInt1EmptyViewStubViewVISIBLEViewGONE = viewModelSelectionStateValue;
            }
            // read !safeUnbox(viewModel.selectionState.getValue())
            notViewModelSelectionStateValue = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(viewModelSelectionStateValue)));
            viewModelSelectionStateEmptyViewStubBindingViewModelInt1EmptyViewStubViewVISIBLEViewGONE = viewModelClickListener;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(notViewModelSelectionStateValue));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The stub's binding exists only after inflation, so until then the value is dropped;
            // it is sent again only on a later pass with bit 0x2 or 0x4.
            if (this.emptyViewStub.isInflated()) {
                // 12 is the variable ID the stub layout's binding accepts.
                this.emptyViewStub.getBinding().setVariable(12, viewModelSelectionStateEmptyViewStubBindingViewModelInt1EmptyViewStubViewVISIBLEViewGONE);
            }
        }
        // Rebinds the inflated stub in this pass so the variable set above is applied now.
        if (this.emptyViewStub.getBinding() != null) {
            executeBindingsOn(this.emptyViewStub.getBinding());
        }
    }

    @Override
    public void setViewModel(@Nullable PurchasedAudiobookViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 reruns the listener read and the stub update as well as the loading read.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners of variable 53, then schedules executeBindings.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

}
