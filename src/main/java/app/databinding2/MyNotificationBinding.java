/*
 * Data binding for the notification list screen. It holds a RecyclerView and a stub for the empty
 * state, plus bindable slots for a MyNotificationViewModel and a NotificationListAdapter that a
 * subclass stores.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

import notification.MyNotificationViewModel;
import notification.NotificationListAdapter;

public abstract class MyNotificationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * A ViewStubProxy wraps the stub so the empty-state view is inflated only when needed. Until
   * then its inflated view and binding are null.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  @Bindable
  protected MyNotificationViewModel viewModel;

  @Bindable
  protected NotificationListAdapter item;

  protected MyNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.emptyStub = emptyStub;
  }

  public abstract void setViewModel(@Nullable MyNotificationViewModel viewModel);

  public abstract void setItem(@Nullable NotificationListAdapter item);

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root itself.
   */
  @NonNull
  public static MyNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, no layout parameters are generated for the root during inflation. It
    // takes them from whatever container it is later added to.
    return (MyNotificationBinding)ViewDataBinding.<MyNotificationBinding>inflateInternal(inflater, R.layout.fragment_my_notification, null, false, component);
  }

  @androidx.annotation.Nullable
  public MyNotificationViewModel getViewModel() {
    return viewModel;
  }

  @androidx.annotation.Nullable
  public NotificationListAdapter getItem() {
    return item;
  }
}
