package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import channelinfo.ChannelInfoTabViewModel;

/**
 * Base for bindings that expose a list, three images and a ChannelInfoTabViewModel variable.
 */
public abstract class ListBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tooltipClose;

  @NonNull
  public final ImageView ivPopupBg;

  @NonNull
  public final ImageView tooltipIcon;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final ConstraintLayout layoutTooltip;

  @NonNull
  public final TextView tooltipButton;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected ChannelInfoTabViewModel viewModel;

  /**
   * layoutTooltip comes before recommendList here, unlike the fields; the three ImageViews and two TextViews
   * share types, so swapped arguments would compile.
   */
  protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tooltipClose, ImageView ivPopupBg, ImageView tooltipIcon,
      ConstraintLayout layoutTooltip, RecyclerView recommendList, TextView titleView,
      TextView tooltipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tooltipClose = tooltipClose;
    this.ivPopupBg = ivPopupBg;
    this.tooltipIcon = tooltipIcon;
    this.layoutTooltip = layoutTooltip;
    this.recommendList = recommendList;
    this.titleView = titleView;
    this.tooltipButton = tooltipButton;
  }

  public abstract void setViewModel(@Nullable ChannelInfoTabViewModel viewModel);

  @androidx.annotation.Nullable
  public ChannelInfoTabViewModel getViewModel() {
    return viewModel;
  }
}
