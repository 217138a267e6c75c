/*
 * Declares the data binding for a screen made of a header view, a list and a stub for an empty
 * state. It takes two bindable variables: an adapter used as the order model and a download view
 * model used as the header model. A subclass implements both setters, and only the header model
 * can be read back.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.ui.view.InfoHeaderOrderView;
import download.DownloadClipViewModel;
import download.MyDownloadClipAdapter;

/**
 * Has no inflate or bind method here, so instances come from the data binding library's lookup by
 * layout.
 */
public abstract class InfoHeaderOrderBinding extends ViewDataBinding {

  @NonNull
  public final InfoHeaderOrderView infoHeader;

  @NonNull
  public final RecyclerView list;

  /**
   * The stub's layout is inflated only when it is needed, so its inflated view may be absent until
   * then.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  /**
   * orderModel is typed as an adapter, not a view model, so setOrderModel takes the list adapter
   * itself.
   */
  @Bindable
  protected MyDownloadClipAdapter orderModel;

  @Bindable
  protected DownloadClipViewModel headerModel;

  protected InfoHeaderOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderOrderView infoHeader, RecyclerView list, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoHeader = infoHeader;
    this.list = list;
    this.emptyStub = emptyStub;
  }

  public abstract void setOrderModel(@Nullable MyDownloadClipAdapter orderModel);

  public abstract void setHeaderModel(@Nullable DownloadClipViewModel headerModel);

  /**
   * Returns the stored header model, which is null until one is set.
   */
  @androidx.annotation.Nullable
  public DownloadClipViewModel getHeaderModel() {
    return headerModel;
  }
}
