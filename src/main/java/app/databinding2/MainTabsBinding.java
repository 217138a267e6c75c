package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ranking.RankingViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

/**
 * Holds the views of the tabs layout. Subclasses implement the three setters and decide how each
 * variable reaches these views.
 */
public abstract class MainTabsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View underLine;

  @Bindable
  protected PagerSlidingTabStrip tabStripData;

  @Bindable
  protected RankingViewModel pageData;

  @Bindable
  protected FragmentManager fragmentManager;

  /**
   * Each view field is final and set only here, so references taken from this binding stay valid
   * for its whole life. _localFieldCount goes straight to the base class.
   */
  protected MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ViewPager viewPager, ImageView imageView,
      PagerSlidingTabStrip tabStrip, TextView titleText, View underLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.viewPager = viewPager;
    this.imageView = imageView;
    this.tabStrip = tabStrip;
    this.titleText = titleText;
    this.underLine = underLine;
  }

  public abstract void setTabStripData(@Nullable PagerSlidingTabStrip tabStripData);

  public abstract void setPageData(@Nullable RankingViewModel pageData);

  public abstract void setFragmentManager(@Nullable FragmentManager fragmentManager);
}
