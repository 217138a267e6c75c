/*
 * Holds typed references to the views of the fragment_channel_end layout plus a bindable channel
 * view model, and offers static factories that inflate that layout. Both factories inflate with no
 * parent and without attaching, so the caller must place the returned root in a hierarchy. The
 * concrete subclass supplies setModel and the logic that applies the model to the views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.ends.TitleBar;
import channelend.ChannelEndViewModel;

public abstract class ChannelEndFragmentBinding extends ViewDataBinding {

  @NonNull public final AppBarLayout appBar;

  @NonNull public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * A nested binding object rather than a plain view, so the header's own views are reached
   * through it.
   */
  @NonNull public final ChannelHeaderBinding channelInfo;

  @NonNull public final ViewPager viewPager;

  @NonNull public final CoordinatorLayout coordinator;

  @NonNull public final TitleBar titleBar;

  @Bindable protected ChannelEndViewModel mModel;

  protected ChannelEndFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, ChannelHeaderBinding channelInfo, ViewPager viewPager, CoordinatorLayout coordinator, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.channelInfo = channelInfo;
    this.viewPager = viewPager;
    this.coordinator = coordinator;
    this.titleBar = titleBar;
  }

  public abstract void setModel(@Nullable ChannelEndViewModel mModel);

  @NonNull
  public static ChannelEndFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflateWithComponent with whatever component DataBindingUtil currently holds as its
    // default.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelEndFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToParent false means the root's layout params are not resolved
    // against any container. The cast holds only because this layout's binding class is this type
    // or a subclass of it.
    return (ChannelEndFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_channel_end, null, false, component);
  }
}
