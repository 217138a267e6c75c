/*
 * Binds a tab screen layout to a TabViewModel, a FragmentManager and a tab strip, feeding the
 * model's tab list and selected index into the ViewPager and routing tab selection and icon clicks
 * back into the model. dirtyFlags holds one bit per source: 0x1 the selected-index LiveData, 0x2
 * the tab-list LiveData, 0x4 the fragment manager, 0x8 the tab strip, 0x10 the model and 0x20 a
 * full invalidation. Setters and LiveData callbacks only set bits and request a rebind;
 * executeBindings clears them and decides per view which bits require an update.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

import java.util.List;

import app.binding3.PagerTabBindings;
import app.binding3.ViewPagerBindingAdaptersKt;
import app.tab.TabType;
import app.tab.TabViewModel;
import app.ui.listeners.IndexedClickListener;
import app.ui.listeners.TabPageListener;

public class TabHeaderBinding extends TabPagerBinding implements TabPageListener.PageSelectHandler,
        IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.appbar, 5);
        viewsWithIds.put(R.id.tv_title, 6);
        viewsWithIds.put(R.id.iv_notification_new, 7);
        viewsWithIds.put(R.id.underLine, 8);
    }

    @Nullable
    private final PagerSlidingTabStrip.TabClickListener pageChangeListener;
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    private long dirtyFlags = -1L;

    public TabHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                includedLayouts, viewsWithIds));
    }

    private TabHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: 0 is the selected index and 1 is the tab list.
        super(bindingComponent, root, 2
                , (CoordinatorLayout) bindings[0]
                , (AppBarLayout) bindings[5]
                , (ViewPager) bindings[4]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (View) bindings[7]
                , (PagerSlidingTabStrip) bindings[3]
                , (TextView) bindings[6]
                , (View) bindings[8]
        );
        this.coordinatorLayout.setTag(null);
        this.viewPager.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.tabStripView.setTag(null);
        setRootTag(root);
        // listeners
        this.pageChangeListener = new TabPageListener(this, 3);
        this.firstClickListener = new IndexedClickListener(this, 1);
        this.secondClickListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is included in every mask in executeBindings, so this one bit refreshes every
            // view and installs the listeners.
            dirtyFlags = 0x20L;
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
        // 13, 51 and 53 are the ids for the fragment manager, the tab strip and the model. Any
        // other id returns false.
        if (13 == variableId) {
            setFragmentManager((FragmentManager) variable);
        } else if (51 == variableId) {
            setTabStrip((PagerSlidingTabStrip) variable);
        } else if (53 == variableId) {
            setPageData((TabViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSelectedPageChanged((LiveData<Integer>) object, fieldId);
            case 1:
                return onPagesChanged((MutableLiveData<List<TabType>>) object, fieldId);
        }
        return false;
    }

    private boolean onSelectedPageChanged(LiveData<Integer> pageData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPagesChanged(MutableLiveData<List<TabType>> pageData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FragmentManager fragmentManager = this.fragmentManager;
        PagerSlidingTabStrip tabStrip = this.tabStrip;
        TabViewModel pageData = this.page;
        // 0x3f covers every bit, so any change, even a new fragment manager or tab strip alone,
        // re-reads the model's LiveData and rebinds the pager items.
        long pageDataFlags = dirtyFlags & 0x3fL;
        List<TabType> tabs = null;
        Integer selectedPosition = null;
        int selectedTabTypeface;
        int tabTypeface;
        ViewPager.OnPageChangeListener onPageChangeListener;
        if (pageDataFlags != 0) {
            LiveData<Integer> selectedPositionData;
            MutableLiveData<List<TabType>> tabsData;
            if (pageData != null) {
                selectedPositionData = pageData.getSelectedIndex();
                tabsData = pageData.getTabs();
                onPageChangeListener = pageData.getPageChangeListener();
            } else {
                selectedPositionData = null;
                tabsData = null;
                onPageChangeListener = null;
            }
            // Both slots are re-registered every time, so after a model swap only the new model's
            // LiveData mark this binding dirty.
            updateLiveDataRegistration(0, selectedPositionData);
            updateLiveDataRegistration(1, tabsData);
            selectedPosition = selectedPositionData != null ? selectedPositionData.getValue() : null;
            if (tabsData != null) {
                tabs = tabsData.getValue();
            }
            // Font ids are plain getters rather than LiveData, so they are read only when the
            // model is replaced or on a full invalidation.
            if ((dirtyFlags & 0x30L) != 0 && pageData != null) {
                tabTypeface = pageData.getRegularFontId();
                selectedTabTypeface = pageData.getBoldFontId();
            } else {
                tabTypeface = 0;
                selectedTabTypeface = 0;
            }
        } else {
            tabs = null;
            onPageChangeListener = null;
            tabTypeface = 0;
            selectedTabTypeface = 0;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs only for a selected-index change, a new model or a full invalidation. Example:
            // if only the tab list changes (flags 0x2), 0x2 & 0x31 is zero, so this is skipped
            // while bindItems still receives the current selectedPosition.
            ViewPagerBindingAdaptersKt.setSelectItem(this.viewPager, selectedPosition);
        }
        if (pageDataFlags != 0) {
            // Always runs once any bit is set, and receives the tab list, fragment manager, tab
            // strip, selected position and page-change listener together; tabs and the position
            // may be null when the model or its values are missing.
            ViewPagerBindingAdaptersKt.bindItems(this.viewPager, tabs, fragmentManager, tabStrip, selectedPosition, onPageChangeListener);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // leftIcon gets id 2, which requests a scroll to top, and rightIcon gets id 1, which
            // requests a reload.
            this.leftIcon.setOnClickListener(secondClickListener);
            this.rightIcon.setOnClickListener(firstClickListener);
            PagerTabBindings.setOnTabClick(this.tabStripView, pageChangeListener);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Passes the model's bold font id for the selected tab and its regular font id for the
            // others; both are 0 when there is no model.
            PagerTabBindings.setTabTypefaces(this.tabStripView, selectedTabTypeface, tabTypeface);
        }
    }

    @Override
    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
        this.fragmentManager = FragmentManager;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setTabStrip(
            @Nullable PagerSlidingTabStrip TabStrip) {
        this.tabStrip = TabStrip;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setPageData(@Nullable TabViewModel PageData) {
        // Only bit 0x10 is added, but the 0x3f and 0x31 masks make the next pass rebind the pager,
        // re-select the page and re-apply the fonts from the new model.
        this.page = PageData;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public final void onTabPageSelected(int selected, int position) {
        TabViewModel pageData = this.page;
        if (pageData != null) {
            pageData.emitTabSelection(position);
        }
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        TabViewModel pageData1;
        // The model is read at click time, so the current one is used; with no model, the click
        // does nothing.
        switch (callbackArg_0) {
            case 1: {
                pageData1 = this.page;
                if (pageData1 != null) {
                    pageData1.requestReload();
                }
                break;
            }
            case 2: {
                pageData1 = this.page;
                if (pageData1 != null) {
                    pageData1.requestScrollToTop();
                }
                break;
            }
        }
    }
}
