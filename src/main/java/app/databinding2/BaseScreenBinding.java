package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.naver.naveraudio.ui.ends.EndTitleBar;
import android.widget.ImageView;
import app.tab.MyPageViewModel;
import androidx.recyclerview.widget.RecyclerView;
import app.subscribe.SubscribedChannelViewModel;
import android.widget.TextView;

public abstract class BaseScreenBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EndTitleBar titleBar;

  @NonNull
  public final androidx.databinding.ViewStubProxy stubProxy;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  protected SubscribedChannelViewModel mHeaderViewModel;

  @Bindable
  protected MyPageViewModel mEndViewModel;

  protected BaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ConstraintLayout rootLayout, ImageView imageView, RecyclerView recyclerView, TextView titleText, EndTitleBar titleBar, androidx.databinding.ViewStubProxy stubProxy, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.titleBar = titleBar;
    this.stubProxy = stubProxy;
    this.subtitleText = subtitleText;
  }

  public abstract void setHeaderViewModel(@Nullable SubscribedChannelViewModel headerViewModel);

  public abstract void setEndViewModel(@Nullable MyPageViewModel endViewModel);
}
