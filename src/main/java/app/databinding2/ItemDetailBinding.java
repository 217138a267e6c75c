/*
 * Abstract data-binding holder for a live channel detail layout: nine final view references,
 * including a snackbar holder frame, plus a bindable LiveChannelViewModel. The views are stored as
 * the subclass constructor passes them. setItem is abstract, and getItem returns the stored model.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import live.viewmodel.LiveChannelViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FoldingTextView descriptionText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout holderLiveDetailSnackBar;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final AudiSimpleDraweeView coverImage;

  @NonNull
  public final TextView countText;

  @Bindable
  protected LiveChannelViewModel item;

  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, FoldingTextView descriptionText,
      RelativeLayout contentLayout, FrameLayout holderLiveDetailSnackBar, View dividerView,
      TextView timeText, AudiSimpleDraweeView coverImage, TextView countText) {
    // The base class uses _localFieldCount to size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.contentLayout = contentLayout;
    this.holderLiveDetailSnackBar = holderLiveDetailSnackBar;
    this.dividerView = dividerView;
    this.timeText = timeText;
    this.coverImage = coverImage;
    this.countText = countText;
  }

  public abstract void setItem(@Nullable LiveChannelViewModel item);

  @androidx.annotation.Nullable
  public LiveChannelViewModel getItem() {
    // Returns null before any model is stored.
    return item;
  }
}
