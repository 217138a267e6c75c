/*
 * Binds a tab strip over a ViewPager, driven by a RankingViewModel (pageData) along with a
 * FragmentManager and a PagerSlidingTabStrip passed in as variables. Setters and LiveData
 * callbacks only record bits in mDirtyFlags. executeBindings then reads the model's
 * selected-position and tab-list LiveData and re-registers them as observed slots 0 and 1. It
 * pushes selection, items, fonts and listeners to the views according to which bits were set. The
 * binding is also the click and page-select handler: image taps call pageData.refresh() and tab
 * selection calls scrollToPosition(index), and both are skipped while pageData is null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding3.PagerTabBindings;
import app.binding3.ViewPagerBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.TabPageListener;

public class PagerTabBinding extends MainTabsBinding implements IndexedClickListener.ItemClickHandler, TabPageListener.PageSelectHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with an id but no expression take slots 4 to 6, after the root (0), the tagged
        // image view (1), the tab strip (2) and the pager (3).
        sViewsWithIds.put(com.naver.naveraudio.R.id.appbar, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.title, 5);
        sViewsWithIds.put(com.naver.naveraudio.R.id.underLine, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener tabClickListener;
    @Nullable
    private final com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip.TabClickListener tabStripListener;
    public PagerTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, one for each view passed to super, plus the coordinator root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PagerTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // localFieldCount 2 reserves observer slots for the selected-position and tab-list
        // LiveData registered in executeBindings.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        // Clears the layout tags on the bound views; the root is tagged with this binding
        // afterwards.
        this.viewPager.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout2 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.tabStrip.setTag(null);
        setRootTag(root);
        // listeners
        this.tabClickListener = new IndexedClickListener(this, 1);
        this.tabStripListener = new TabPageListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone means invalidate-all, and every mask in executeBindings (0x3f, 0x31,
                // 0x30, 0x20) includes it, so the first pass after construction writes every value
                // and attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 13, 51 and 53 are the BR ids for fragmentManager, tabStripData and pageData; any
            // other id returns false.
            if (13 == variableId) {
                setFragmentManager((androidx.fragment.app.FragmentManager) variable);
        }
        else if (51 == variableId) {
                setTabStripData((com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip) variable);
        }
        else if (53 == variableId) {
                setPageData((app.ranking.RankingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragmentManager(@Nullable androidx.fragment.app.FragmentManager FragmentManager) {
        this.fragmentManager = FragmentManager;
        synchronized(this) {
            // 0x4 lies only inside the 0x3f mask, so a new fragment manager re-runs bindItems and
            // nothing else.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTabStripData(@Nullable com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip TabStripData) {
        this.tabStripData = TabStripData;
        synchronized(this) {
            // 0x8 likewise reaches only bindItems.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is the selected-position
        // LiveData and 1 is the tab list.
        switch (localFieldId) {
            case 0 :
                return onChangePageIndex((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeItems((androidx.lifecycle.MutableLiveData<java.util.List<app.ranking.Tab2>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageIndex(androidx.lifecycle.LiveData<java.lang.Integer> PageIndex, int fieldId) {
        // LiveData changes arrive with fieldId BR._all; marking 0x1 and returning true makes the
        // base class request a rebind.
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(androidx.lifecycle.MutableLiveData<java.util.List<app.ranking.Tab2>> Items, int fieldId) {
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                // 0x2 feeds only bindItems, because setSelectItem's mask 0x31 and the font mask
                // 0x30 both exclude it.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.fragment.app.FragmentManager fragmentManager = this.fragmentManager;
        int pageDataBoldFontRes = 0;
        com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip tabStripData = this.tabStripData;
        androidx.lifecycle.LiveData<java.lang.Integer> pageDataSelectedPosition = null;
        androidx.lifecycle.MutableLiveData<java.util.List<app.ranking.Tab2>> pageDataItems = null;
        java.util.List<app.ranking.Tab2> pageDataItemsGetValue = null;
        int pageDataRegularFontRes = 0;
        java.lang.Integer pageDataSelectedPositionGetValue = null;
        app.ranking.RankingViewModel pageData1 = this.pageData;
        androidx.viewpager.widget.ViewPager.OnPageChangeListener pageDataPageChangeListener = null;

        // 0x3f is every input bit, so any change re-reads the model's LiveData and their current
        // values.
        if ((dirtyFlags & 0x3fL) != 0) {

                if (pageData1 != null) {
                    // read pageData.selectedPosition
                    pageDataSelectedPosition = pageData1.getSelectedPosition();
                    // read pageData.items
                    pageDataItems = pageData1.getTabs();
                    // read pageData.getPageChangeListener()
                    pageDataPageChangeListener = pageData1.getPageChangeListener();
                }
                // Registering again on each pass follows a replaced pageData: the old LiveData
                // leaves its slot and the new one is observed, while a null model passes null and
                // stops observing both.
                updateLiveDataRegistration(0, pageDataSelectedPosition);
                updateLiveDataRegistration(1, pageDataItems);

                if (pageDataSelectedPosition != null) {
                    // read pageData.selectedPosition.getValue()
                    pageDataSelectedPositionGetValue = pageDataSelectedPosition.getValue();
                }
                if (pageDataItems != null) {
                    // read pageData.items.getValue()
                    pageDataItemsGetValue = pageDataItems.getValue();
                }

                // Font resources are read only when pageData changed or on invalidate-all;
                // otherwise they stay 0 here, but they are not applied below either.
                if ((dirtyFlags & 0x30L) != 0) {

                    if (pageData1 != null) {
                        // read pageData.getBoldFontRes()
                        pageDataBoldFontRes = pageData1.getBoldFontRes();
                        // read pageData.getRegularFontRes()
                        pageDataRegularFontRes = pageData1.getRegularFontRes();
                    }
                }
        }
        // 0x31 covers selectedPosition, pageData and invalidate-all. For example, a tab-list
        // emission sets only 0x2, so the selection is left alone while bindItems still runs with
        // the current position.
        if ((dirtyFlags & 0x31L) != 0) {

            ViewPagerBindingAdaptersKt.setSelectItem(this.viewPager, pageDataSelectedPositionGetValue);
        }
        if ((dirtyFlags & 0x3fL) != 0) {

            ViewPagerBindingAdaptersKt.bindItems(this.viewPager, pageDataItemsGetValue, fragmentManager, tabStripData, pageDataSelectedPositionGetValue, pageDataPageChangeListener);
        }
        // The listener objects never change, so they are attached only on invalidate-all, which
        // the constructor triggers once.
        if ((dirtyFlags & 0x20L) != 0) {

            this.imageView.setOnClickListener(this.tabClickListener);
            PagerTabBindings.setOnTabClick(this.tabStrip, this.tabStripListener);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both resource values are 0 when pageData is null.
            PagerTabBindings.setTabTypefaces(this.tabStrip, pageDataRegularFontRes, pageDataBoldFontRes);
        }
    }
    @Override
    public void setPageData(@Nullable app.ranking.RankingViewModel PageData) {
        this.pageData = PageData;
        synchronized(this) {
            // 0x10 reaches the selection, items and font steps, but not the listener step (0x20).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public final void onTabPageSelected(int page, int index) {
        // pageData is read once into a local, so the null check and the call use the same
        // reference even if setPageData runs in between; the page argument is ignored and only
        // index is forwarded.
        app.ranking.RankingViewModel pageData1 = pageData;
        // pageData != null
        boolean pageDataJavaLangObjectNull = false;
        pageDataJavaLangObjectNull = (pageData1) != (null);



        if (pageDataJavaLangObjectNull) {



            pageData1.scrollToPosition(index);
        }
    }
    @Override
    public final void onItemClick(int index, android.view.View view) {
        // pageData != null
        boolean pageDataJavaLangObjectNull = false;
        // Follows the same single-read pattern; index and view are unused, and a tap simply asks
        // the model to refresh.
        app.ranking.RankingViewModel pageData1 = pageData;

        pageDataJavaLangObjectNull = (pageData1) != (null);
        if (pageDataJavaLangObjectNull) {
            pageData1.refresh();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pageData.selectedPosition
        flag 1 (0x2L): pageData.items
        flag 2 (0x4L): fragmentManager
        flag 3 (0x8L): tabStripData
        flag 4 (0x10L): pageData
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
