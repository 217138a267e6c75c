/*
 * Declares typed access to the five text buttons of the bookmark "more" dialog plus one bound
 * BookmarkViewModel, on top of ViewDataBinding. Callers get an instance through inflate, which has
 * the data binding library inflate dialog_bookmark_more and return the binding it creates for that
 * layout. That binding is a subclass that implements setModel. getModel returns whatever is
 * currently held in model.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.bookmark5.BookmarkViewModel;
import com.naver.naveraudio.R;

public abstract class BookmarkMoreDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView moveButton;

  @NonNull
  public final TextView cancelButton;

  @Bindable
  protected BookmarkViewModel model;

  protected BookmarkMoreDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deleteButton, TextView editButton, TextView shareButton, TextView moveButton,
      TextView cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.shareButton = shareButton;
    this.moveButton = moveButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setModel(@Nullable BookmarkViewModel model);

  @NonNull
  public static BookmarkMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the library's default component, which is null
    // when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookmarkMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_bookmark_more and returns the binding created for it; the
    // cast assumes that binding is of this type.
    return (BookmarkMoreDialogBinding)ViewDataBinding.<BookmarkMoreDialogBinding>inflateInternal(inflater, R.layout.dialog_bookmark_more, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public BookmarkViewModel getModel() {
    return model;
  }
}
