/*
 * Binds a series-end screen's title bar and included header to a SeriesEndViewModel.
 * setToolbarModel stores the model and sets a dirty bit, and LiveData emissions reach
 * onFieldChange and set further bits. executeBindings later reads and clears those bits under a
 * lock and updates only the views whose masks match. The included header binding, contentLayout,
 * shares lifecycle owner, invalidation and pending state with this one, and its own bindings run
 * at the end of each pass. All dirty state lives in mDirtyFlags, guarded by synchronizing on this.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import series.end.SeriesEndViewModel;
import com.naver.naveraudio.R;

public class ClipListBinding extends TitleBarLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Six binding slots; slot 1, the collapsing toolbar, contains the included
        // layout_series_end_header, whose binding is placed in slot 3.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(1, 
            new String[] {"layout_series_end_header"},
            new int[] {3},
            new int[] {R.layout.layout_series_end_header});
        // Views with IDs but no binding expressions: the app bar goes to slot 4 and the clip list
        // to slot 5.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.abl_app_bar, 4);
        viewIds.put(R.id.list_clips, 5);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;

    public ClipListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a six-slot array using includes and
        // viewIds; the private constructor then reads that array by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    private ClipListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed fields: slot 0 for the series-name LiveData registered in
        // executeBindings, slot 1 for the included header binding.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (app.databinding2.ContentItemBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.naver.naveraudio.ui.ends.TitleBar) bindings[2]
            );
        // Tags set on views for binding lookup are cleared once the views have been captured.
        this.collapsingToolbar.setTag(null);
        // Registers the included header as a child binding so its changes are reported through
        // onFieldChange slot 1.
        setContainedBinding(this.contentLayout);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; it lies inside both the 0xd and 0xc masks, so one
                // pass rebinds the title, listeners, header item and title color.
                mDirtyFlags = 0x8L;
        }
        // The included header keeps its own dirty state, so it is invalidated separately.
        contentLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header counts as pending here too.
        if (contentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The only variable ID this binding accepts; any other ID returns false so the caller
            // knows it was not handled.
            if (24 == variableId) {
                setToolbarModel((SeriesEndViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolbarModel(@Nullable SeriesEndViewModel ViewModel) {
        this.toolbarModel = ViewModel;
        synchronized(this) {
            // 0x4 marks a new model, which selects both the title branch and the listener branch
            // in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners of the new variable; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so LiveData observed inside the included header follows the same lifecycle.
        contentLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or to the included binding;
        // returning true tells the library a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHeader((app.databinding2.ContentItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAudiobookCountText, int fieldId) {
        // fieldId 0 means the whole value changed; only then is 0x1 set, which makes the next pass
        // reread the title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(app.databinding2.ContentItemBinding Header, int fieldId) {
        // Sets 0x2 when the included header reports a whole-object change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SeriesEndViewModel viewModel = this.toolbarModel;
        java.lang.String viewModelAudiobookCountTextGetValue = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelRefreshAction = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> viewModelShareRequestAction = null;

        // 0xd = 0x1 | 0x4 | 0x8: the title LiveData changed, a new model was set, or a full rebind
        // was requested. For example, an emission alone sets 0x1, so only the title is rebound and
        // the 0xc branches are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelRefreshAction = viewModel.getRefreshAction();
                viewModelShareRequestAction = viewModel.getShareRequestAction();
            }
            LiveData<String> viewModelAudiobookCountText = (viewModel != null) ? viewModel.getSeriesName() : null;
            // Moves the slot-0 observer onto the current LiveData; with a null viewModel it passes
            // null, which drops the old observer.
            updateLiveDataRegistration(0, viewModelAudiobookCountText);
            if (viewModelAudiobookCountText != null) {
                viewModelAudiobookCountTextGetValue = viewModelAudiobookCountText.getValue();
            }
        }
        // 0xc = 0x4 | 0x8: only a new model or a full rebind resets the header item and the click
        // listeners; with a null viewModel the listeners are set to null.
        if ((dirtyFlags & 0xcL) != 0) {
            this.contentLayout.setItem(viewModel);
            this.titleBar.setOnBackClickListener(viewModelRefreshAction);
            this.titleBar.setOnShareClickListener(viewModelShareRequestAction);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.titleBar.setTitle(viewModelAudiobookCountTextGetValue);
        }
        // The color comes from a fixed resource, so it is applied only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleBar.setTitleColorRes(androidx.databinding.ViewDataBinding.getColorFromResource(this.titleBar, R.color.title_bar_title));
        }
        // Runs the included header's pending bindings in this same pass, after its item was set
        // above.
        executeBindingsOn(contentLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
