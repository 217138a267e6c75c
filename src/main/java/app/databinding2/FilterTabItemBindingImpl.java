/*
 * Binds one filter tab title TextView to a SimpleCategoryInfo view model and a CategoryTabAdapter.
 * Setters and the LiveData callback only record bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the view
 * properties the bits touch. The view model's selected LiveData drives the title's colour and
 * background, its category name drives the text, and a click hands the tab view and view model to
 * the adapter through onItemClick.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.category2.SimpleCategoryInfo;
import app.ui.listeners.IndexedClickListener;
import app.ui.tab.CategoryTabAdapter;

import com.naver.naveraudio.R;

public class FilterTabItemBindingImpl extends FilterTabBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView tabTitle;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8. Bits: 0x1
     * selected LiveData changed, 0x2 tabViewModel set, 0x4 tabItem set, 0x8 full refresh.
     */
    private long mDirtyFlags = -1;

    public FilterTabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FilterTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.tabTitle = (TextView) bindings[0];
        this.tabTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (24 == variableId) {
            setTabViewModel((SimpleCategoryInfo) variable);
        } else if (1 == variableId) {
            setTabItem((CategoryTabAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTabViewModel(@Nullable SimpleCategoryInfo TabViewModel) {
        this.tabViewModel = TabViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setTabItem(@Nullable CategoryTabAdapter TabItem) {
        this.tabItem = TabItem;
        synchronized (this) {
            // Bit 0x4 lies outside every mask executeBindings tests (0xb, 0x8, 0xa), so a new
            // tabItem changes no view; onItemClick reads the field at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSelectedChange((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onSelectedChange(MutableLiveData<Boolean> SelectedLiveData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 counts as a change; returning true makes the base class schedule a
            // rebind.
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // Reading and zeroing the flags under one lock means a change arriving during this
            // pass sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SimpleCategoryInfo tabViewModel = this.tabViewModel;
        // 0xb covers a selected change, a new view model or a full refresh. For example, a
        // selected change alone gives 0x1 & 0xb = 0x1, so colour and background refresh, while 0x1
        // & 0xa = 0 leaves the text alone.
        long selectionDirtyFlags = dirtyFlags & 0xbL;
        int tabItemTitleColor = 0;
        String tabViewModelCategoryName = null;
        Drawable tabTitleBackground = null;

        if (selectionDirtyFlags != 0) {
            MutableLiveData<Boolean> tabViewModelSelectedLiveData = tabViewModel != null ? tabViewModel.getSelectedLiveData() : null;
            // Re-registering slot 0 on each pass moves the observer to the current view model's
            // LiveData, or drops it when that is null.
            updateLiveDataRegistration(0, tabViewModelSelectedLiveData);

            // A null view model, null LiveData or null value all unbox to false, so the tab draws
            // as unselected.
            boolean selected = ViewDataBinding.safeUnbox(tabViewModelSelectedLiveData != null ? tabViewModelSelectedLiveData.getValue() : null);
            if (selectionDirtyFlags != 0) {
                dirtyFlags |= selected ? 160L : 80L;
            }

            tabItemTitleColor = getColorFromResource(tabTitle, selected ? R.color.aL4 : R.color.aL3);
            tabTitleBackground = AppCompatResources.getDrawable(tabTitle.getContext(), selected ? R.drawable.shape_filter_tab_item_selected : R.drawable.shape_filter_tab_item);

            if ((dirtyFlags & 0xaL) != 0 && tabViewModel != null) {
                tabViewModelCategoryName = tabViewModel.getCategoryName();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            ViewBindingAdapter.setBackground(this.tabTitle, tabTitleBackground);
            this.tabTitle.setTextColor(tabItemTitleColor);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.tabTitle.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null view model the name stays null, so the old text is replaced by null
            // rather than kept.
            TextViewBindingAdapter.setText(this.tabTitle, tabViewModelCategoryName);
        }
    }
    // callback impls
    @Nullable
    private final View.OnClickListener mCallback;

    @Override
    public final void onItemClick(int ListIdx, View view) {
        // localize variables for thread safety
        SimpleCategoryInfo tabViewModel = this.tabViewModel;
        boolean tabItemJavaLangObjectNull = false;
        CategoryTabAdapter tabItem = this.tabItem;

        tabItemJavaLangObjectNull = (tabItem) != (null);
        // A click with no tabItem does nothing; tabViewModel is passed even when null.
        if (tabItemJavaLangObjectNull) {
            tabItem.selectTab(view, tabViewModel);
        }
    }
}
