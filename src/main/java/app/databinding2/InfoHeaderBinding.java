/*
 * Abstract base for a data binding layout that holds a header choice view, a RecyclerView and a
 * ViewStub proxy, plus a bindable RecentPlayViewModel. Subclasses implement the setter and bind
 * the model to the views. The getter only returns the value last stored in the field.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

import library.playhistory.RecentPlayViewModel;

public abstract class InfoHeaderBinding extends ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView infoHeader;

  @NonNull
  public final RecyclerView list;

  /**
   * The proxy wraps the stub, so the layout it inflates can be reached once that layout exists.
   */
  @NonNull
  public final ViewStubProxy stubView;

  @Bindable
  protected RecentPlayViewModel infoHeaderViewModel;

  protected InfoHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView infoHeader, RecyclerView list, ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoHeader = infoHeader;
    this.list = list;
    this.stubView = stubView;
  }

  public abstract void setInfoHeaderViewModel(@Nullable RecentPlayViewModel infoHeaderViewModel);

  @androidx.annotation.Nullable
  public RecentPlayViewModel getInfoHeaderViewModel() {
    return infoHeaderViewModel;
  }
}
