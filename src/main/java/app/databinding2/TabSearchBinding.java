/*
 * Data binding for a search result screen with a tab strip, a result list, a divider, a container
 * and an empty-state stub. It is fed by a search result view model (tabItem, id 24) and a result
 * adapter (tabViewModel, id 1), whose setters set bits 0x1 and 0x2; invalidateAll sets 0x4.
 * executeBindings sets the adapter on the list when it changes or on the full pass, attaches the
 * tab click listener only on the full pass, and runs the stub's binding once it is inflated. Tab
 * selections come back through onTabPageSelected, which hands the page index to the view model's
 * selectCategory.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding3.PagerTabBindings;
import app.ui.listeners.TabPageListener;

public class TabSearchBinding extends SearchResultBinding implements TabPageListener.PageSelectHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 are found by id; slot 0 is the root, 1 the list and 2 the tab strip.
        sViewsWithIds.put(com.naver.naveraudio.R.id.guide_search_container, 3);
        sViewsWithIds.put(com.naver.naveraudio.R.id.container_result, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tab_divide, 5);
        sViewsWithIds.put(com.naver.naveraudio.R.id.topStackViewStub, 6);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty bits for pending rebinds
    private long dirtyFlags = -1L;

    public TabSearchBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
    }

    private TabSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ViewStubProxy wraps the stub so the empty layout's binding can be created when it
        // inflates.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.view.View) bindings[5]
                , (com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip) bindings[2]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        this.tabStrip.setTag(null);
        this.emptyStub.setContainingBinding(this);

        setRootTag(root);
        // listeners
        this.tabClickListener = new TabPageListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onTabPageSelected(int tabIndex, int pageIndex) {
        // Reads the view model at click time, so a new one set later takes effect without a
        // rebind. If none is set, the selection is dropped.
        final app.search2.SearchResultViewModel tabItem = this.mTabItem;
        if (tabItem != null) {
            tabItem.selectCategory(pageIndex);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-pass bit makes the first pass set the adapter and attach the tab listener.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setTabItem((app.search2.SearchResultViewModel) variable);
        } else if (1 == variableId) {
            setTabViewModel((search.SearchResultAdapter) variable);
        } else {
            // An unknown id returns false.
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private final com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip.TabClickListener tabClickListener;

    @Override
    public void setTabItem(@Nullable app.search2.SearchResultViewModel TabItem) {
        this.mTabItem = TabItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setTabViewModel(@Nullable search.SearchResultAdapter TabViewModel) {
        this.tabViewModel = TabViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final search.SearchResultAdapter tabViewModel = this.tabViewModel;
        // Mask 0x6 is the adapter bit or the full pass. The tabItem bit alone changes no view:
        // after only setTabItem the flags are 0x1, so neither the adapter nor the listener is
        // touched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.list.setAdapter(tabViewModel);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener object never changes, so a single attach on the full pass is enough.
            PagerTabBindings.setOnTabClick(this.tabStrip, tabClickListener);
        }
        // getBinding is null until the stub inflates; after that, the stub's pending work runs in
        // this pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }
}
