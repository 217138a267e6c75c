/*
 * Abstract binding base for a tabbed pager screen. It holds the coordinator, app bar, view pager,
 * tab strip and header views as public final fields. It also holds three bindable variables
 * (fragment manager, tab strip, page) that subclasses set through abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

import app.tab.TabViewModel;

public abstract class TabPagerBinding extends ViewDataBinding {
    @Bindable
    protected FragmentManager fragmentManager;

    /**
     * Distinct from tabStripView: that field is the view found in the layout, while this one is
     * whatever the caller passes to setTabStrip.
     */
    @Bindable
    protected PagerSlidingTabStrip tabStrip;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final View divider;

    @NonNull
    public final PagerSlidingTabStrip tabStripView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View underLine;

    /**
     * Set through setPageData; no getter is declared for this field or for fragmentManager.
     */
    @Bindable
    protected TabViewModel page;

    /**
     * localFieldCount sizes the base class's observer slots, and each view argument is stored in
     * its matching field, so subclasses must pass them in this order.
     */
    protected TabPagerBinding(Object component, View view, int localFieldCount, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, ViewPager viewPager, ImageView leftIcon, ImageView rightIcon, View divider, PagerSlidingTabStrip tabStripView, TextView titleText, View underLine) {
        super(component, view, localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.viewPager = viewPager;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.divider = divider;
        this.tabStripView = tabStripView;
        this.titleText = titleText;
        this.underLine = underLine;
    }

    public abstract void setFragmentManager(@Nullable FragmentManager fragmentManager);

    public abstract void setTabStrip(@Nullable PagerSlidingTabStrip tabStrip);

    public abstract void setPageData(@Nullable TabViewModel page);

  /**
   * Returns the tab strip variable, not the tabStripView found in the layout.
   */
  @androidx.annotation.Nullable
  public PagerSlidingTabStrip getTabStrip() {
    return tabStrip;
  }
}
