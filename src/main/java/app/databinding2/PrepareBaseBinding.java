package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.onboarding.category.SelectCategoriesViewModel;

public abstract class PrepareBaseBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

  @NonNull
  public final android.widget.TextView view3;

  @NonNull
  public final android.widget.TextView tvDescription;

  @NonNull
  public final android.widget.TextView tvPrepareYou;

  @Bindable
  protected SelectCategoriesViewModel viewModel;

  protected PrepareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.constraintlayout.widget.ConstraintLayout layoutRoot, android.widget.TextView view3, android.widget.TextView tvDescription, android.widget.TextView tvPrepareYou) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.layoutRoot = layoutRoot;
    this.view3 = view3;
    this.tvDescription = tvDescription;
    this.tvPrepareYou = tvPrepareYou;
  }

  public abstract void setViewModel(@Nullable SelectCategoriesViewModel ViewModel);
}
