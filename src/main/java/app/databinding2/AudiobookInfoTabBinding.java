/*
 * Abstract data binding for the audiobook info tab layout. It holds a header binding, detail and
 * list views, a footer binding and the scroll container, plus a bindable view model. Callers
 * create it through inflate and pass a model to setModel, which a concrete subclass must
 * implement.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import audiobook.info.AudiobookInfoTabViewModel;
import com.naver.naveraudio.R;

@SuppressWarnings("unchecked")
public abstract class AudiobookInfoTabBinding extends ViewDataBinding {
  /**
   * getModel reads this field, and it stays null until a value is stored here.
   */
  @Bindable
  protected AudiobookInfoTabViewModel model;

  @NonNull
  public final DetailBaseBinding headerView;

  @NonNull
  public final AudiobookInfoDetailView detailView;

  @NonNull
  public final AudiobookInfoListView listView;

  @NonNull
  public final RecyclerListBinding2 footerView;

  @NonNull
  public final NestedScrollView scrollView;

  protected AudiobookInfoTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DetailBaseBinding headerView, AudiobookInfoDetailView detailView,
      AudiobookInfoListView listView, RecyclerListBinding2 footerView,
      NestedScrollView scrollView) {
    // The local field count tells the base class how many observable objects this binding may
    // register change listeners on.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.detailView = detailView;
    this.listView = listView;
    this.footerView = footerView;
    this.scrollView = scrollView;
  }

  public abstract void setModel(@Nullable AudiobookInfoTabViewModel model);

  @NonNull
  public static AudiobookInfoTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers that need no custom component take this path.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AudiobookInfoTabBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_audiobook_info_tab and adds it to root only when
    // attachToRoot is true; when it is false, root only supplies layout parameters.
    return (AudiobookInfoTabBinding)ViewDataBinding.<AudiobookInfoTabBinding>inflateInternal(inflater, R.layout.fragment_audiobook_info_tab, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public AudiobookInfoTabViewModel getModel() {
    return model;
  }
}
