/*
 * Declares the tabs layout's content frame, tab row and stubbed top stack, plus one bindable
 * BookmarkViewModel that an implementation of setItem fills in.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bookmark8.BookmarkViewModel;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class AudioTypeTabsBaseBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout tapLayout;

  /**
   * A ViewStubProxy rather than a view: the stubbed content exists only after the stub is
   * inflated.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy topStackViewStub;

  @Bindable
  protected BookmarkViewModel item;

  protected AudioTypeTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentContainer, LinearLayout tapLayout, androidx.databinding.ViewStubProxy topStackViewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.tapLayout = tapLayout;
    this.topStackViewStub = topStackViewStub;
  }

  public abstract void setItem(@Nullable BookmarkViewModel Item);

  /**
   * Returns item as last assigned; nothing here writes it, so it stays null until a setItem
   * implementation does.
   */
  @androidx.annotation.Nullable
  public BookmarkViewModel getItem() {
    return item;
  }
}
