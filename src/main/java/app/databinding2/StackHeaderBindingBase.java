package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class StackHeaderBindingBase extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout headerView1;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final androidx.databinding.ViewStubProxy topStackViewStub;

  @NonNull
  public final android.widget.TextView headerView2;

  @NonNull
  public final android.widget.TextView view1;

  @Bindable
  protected app.purchase.PurchasedAudiobookViewModel viewModel;

  protected StackHeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout headerView1, androidx.recyclerview.widget.RecyclerView list, androidx.databinding.ViewStubProxy topStackViewStub, android.widget.TextView headerView2, android.widget.TextView view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView1 = headerView1;
    this.list = list;
    this.topStackViewStub = topStackViewStub;
    this.headerView2 = headerView2;
    this.view1 = view1;
  }

  public abstract void setViewModel(@Nullable app.purchase.PurchasedAudiobookViewModel ViewModel);

  @androidx.annotation.Nullable
  public app.purchase.PurchasedAudiobookViewModel getViewModel() {
    return viewModel;
  }
}
