/*
 * Binds a purchased-audiobook list screen to a PurchasedAudiobookViewModel. It sets list
 * visibility from a loading flag and header visibility from whether audiobooks exist, takes the
 * header title from one of two count texts chosen by sort order, and passes an empty-view click
 * listener into a stub. setViewModel and LiveData emissions only set bits in mDirtyFlags.
 * executeBindings later reads and clears them under a lock, recomputes the values whose masks
 * match, and re-registers each LiveData it reads so later emissions set the matching bit. Once the
 * stub is inflated, its binding runs at the end of each pass.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.ViewBindingAdaptersKt;
import app.purchase.PurchasedAudiobookViewModel;
import app.tab.SortOrder;
import com.naver.naveraudio.R;

public class StackHeaderBinding extends ListWithEmptyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Views with IDs but no expressions: the stub goes to slot 4 and headerView1 to slot 5.
        viewIds.put(R.id.topStackViewStub, 4);
        viewIds.put(R.id.headerView1, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout3;

    public StackHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are filled in one tree walk; the private constructor passes them to the base
        // class by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private StackHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed fields: executeBindings registers loading in slot 0, audiobook count text in
        // 1, sort order in 2, has-audiobooks in 3 and series count text in 4.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[4])
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.list.setTag(null);
        // Ties the stub proxy to this binding, so the binding created when the stub inflates uses
        // this binding's component.
        this.emptyStub.setContainingBinding(this);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x40, the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies inside every top-level mask below (0x60, 0x61, 0x68, 0x76), so one
                // full pass recomputes every view.
                mDirtyFlags = 0x40L;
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
            // Only variable ID 53 is accepted; any other ID returns false.
            if (53 == variableId) {
                setViewModel((app.purchase.PurchasedAudiobookViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.purchase.PurchasedAudiobookViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x20 marks a new model; like 0x40 it lies inside every top-level mask.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to one bit: 0→0x1, 1→0x2, 2→0x4, 3→0x8, 4→0x10. Which LiveData owns a
        // slot is set by the updateLiveDataRegistration calls in executeBindings; for example,
        // slot 0 holds the loading LiveData, so its emission sets 0x1.
        switch (localFieldId) {
            case 0 :
                return onChangeIsEmpty((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSortOrder((androidx.lifecycle.MutableLiveData<app.tab.SortOrder>) object, fieldId);
            case 3 :
                return onChangeIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsEmpty(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelHasAudiobooks, int fieldId) {
        // Only fieldId 0, a change of the whole value, dirties the binding; any other id returns
        // false and no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSortOrder(androidx.lifecycle.MutableLiveData<app.tab.SortOrder> ViewModelOrderLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.LiveData<java.lang.String> ViewModelSeriesCountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock; bits set by a later emission start another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchasedAudiobookViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelEmptyClickListener = null;
        boolean listVisible = false;
        int intViewModelSeriesOrder = 0;
        int headerView1Visibility = 0;
        String viewModelAudiobookCountTextGetValue = null;
        String viewModelSeriesCountTextGetValue = null;

        // 0x7f covers the five slot bits plus 0x20 and 0x40; when none is set, only the stub
        // binding at the end is run.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelEmptyClickListener = viewModel.getEmptyClickListener();
            }
            if ((dirtyFlags & 0x61L) != 0) {
                // With a null viewModel, null is registered, which drops the previous observer for
                // slot 0.
                LiveData<Boolean> viewModelLoading = (viewModel != null) ? viewModel.getLoading() : null;
                updateLiveDataRegistration(0, viewModelLoading);
                // safeUnbox turns null into false, so listVisible is the negation of loading, with
                // null counted as not loading; e.g. loading = true gives listVisible = false.
                listVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(
                        (viewModelLoading != null) ? viewModelLoading.getValue() : null)));
            }
            if ((dirtyFlags & 0x76L) != 0) {
                LiveData<SortOrder> viewModelOrderLiveData = (viewModel != null) ? viewModel.getOrderLiveData() : null;
                updateLiveDataRegistration(2, viewModelOrderLiveData);
                // A null order or any value other than SERIES_ORDER gives 0, which selects the
                // audiobook count text.
                intViewModelSeriesOrder = (((viewModelOrderLiveData != null) ? viewModelOrderLiveData.getValue() : null) == SortOrder.SERIES_ORDER) ? 1 : 0;
                // only the text source matching the sort order is read below
                if (intViewModelSeriesOrder != 0) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                LiveData<Boolean> viewModelHasAudiobooks = (viewModel != null) ? viewModel.getHasAudiobooks() : null;
                updateLiveDataRegistration(3, viewModelHasAudiobooks);
                // A null value counts as no audiobooks.
                boolean hasAudiobooks = ViewDataBinding.safeUnbox(
                        (viewModelHasAudiobooks != null) ? viewModelHasAudiobooks.getValue() : null);
                // 0x100 or 0x80 records which branch was taken; headerView1Visibility is
                // View.VISIBLE (0) when audiobooks exist and View.GONE (8) otherwise.
                dirtyFlags |= hasAudiobooks ? 0x100L : 0x80L;
                headerView1Visibility = hasAudiobooks ? 0 : 8;
            }
        }
        // Read and registered only when the audiobook branch was chosen; e.g. a full pass with the
        // order unset sets 0x200 and leaves the series text null.
        if ((dirtyFlags & 0x200L) != 0) {
            LiveData<String> viewModelAudiobookCountText = (viewModel != null) ? viewModel.getAudiobookCountText() : null;
            updateLiveDataRegistration(1, viewModelAudiobookCountText);
            if (viewModelAudiobookCountText != null) {
                viewModelAudiobookCountTextGetValue = viewModelAudiobookCountText.getValue();
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            LiveData<String> viewModelSeriesCountText = (viewModel != null) ? viewModel.getSeriesCountText() : null;
            updateLiveDataRegistration(4, viewModelSeriesCountText);
            if (viewModelSeriesCountText != null) {
                viewModelSeriesCountTextGetValue = viewModelSeriesCountText.getValue();
            }
        }
        // Picks whichever count text the sort order selected; when no 0x76 bit is set this stays
        // null, but it is not applied below either.
        String headerView2Text = ((dirtyFlags & 0x76L) != 0)
                ? ((intViewModelSeriesOrder != 0) ? viewModelSeriesCountTextGetValue : viewModelAudiobookCountTextGetValue)
                : null;
        if ((dirtyFlags & 0x61L) != 0) {
            this.list.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(listVisible));
        }
        // The click listener reaches the empty view only if the stub is already inflated; 12 is
        // the variable ID passed to the stub's binding.
        if ((dirtyFlags & 0x60L) != 0 && this.emptyStub.isInflated()) {
            this.emptyStub.getBinding().setVariable(12, viewModelEmptyClickListener);
        }
        // 0x68 = 0x40 | 0x20 | 0x8: the has-audiobooks slot changed, a new model was set, or a
        // full rebind was requested.
        if ((dirtyFlags & 0x68L) != 0) {
            this.rootLayout.setVisibility(headerView1Visibility);
        }
        // 0x76 includes both text slots (0x2, 0x10) and the order slot (0x4), so any of them
        // re-runs the order check and the text choice; e.g. a series text emission (0x10) rereads
        // the order and, under SERIES_ORDER, shows the new text.
        if ((dirtyFlags & 0x76L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, headerView2Text);
        }
        // getBinding is null until the stub inflates; after that, the stub's pending bindings run
        // in this same pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
