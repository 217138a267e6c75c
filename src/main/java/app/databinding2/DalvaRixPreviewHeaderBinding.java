/*
 * Declares a preview header's thumbnail and description views and one bindable DalvaRixViewModel.
 * A concrete binding implements setViewModel, and getViewModel returns what it stored, or null
 * before that.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class DalvaRixPreviewHeaderBinding extends ViewDataBinding {
  @NonNull
  public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivThumbnail;

  @NonNull
  public final android.widget.TextView tvDescription;

  @Bindable
  protected dalvarix.DalvaRixViewModel viewModel;

  /**
   * Only the two views are fixed at construction; the view model arrives later through
   * setViewModel.
   */
  protected DalvaRixPreviewHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, com.naver.naveraudio.ui.view.AudiSimpleDraweeView ivThumbnail, android.widget.TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumbnail = ivThumbnail;
    this.tvDescription = tvDescription;
  }

  public abstract void setViewModel(@Nullable dalvarix.DalvaRixViewModel ViewModel);

  @androidx.annotation.Nullable
  public dalvarix.DalvaRixViewModel getViewModel() {
    return viewModel;
  }
}
