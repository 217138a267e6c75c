/*
 * Abstract data binding for a bookmark header layout with a choice view, a RecyclerView and a view
 * stub. It binds two values, a BookmarkClipAdapter and a BookmarkViewModel, each with an abstract
 * setter and a getter that returns its field. No inflate factory is declared.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.BookmarkClipAdapter;
import app.bookmark.BookmarkViewModel;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

@SuppressWarnings("unchecked")
public abstract class InfoHeaderBinding3 extends ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView choiceView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * ViewStubProxy wraps a ViewStub that inflates lazily, so the stub's view and binding exist only
   * after it has been inflated.
   */
  @NonNull
  public final ViewStubProxy stubView;

  /**
   * The header variable holds an adapter instance, not a plain data model.
   */
  @Bindable
  protected BookmarkClipAdapter headerModel;

  @Bindable
  protected BookmarkViewModel choiceModel;

  protected InfoHeaderBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView choiceView, RecyclerView recyclerView, ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.choiceView = choiceView;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
  }

  public abstract void setHeaderModel(@Nullable BookmarkClipAdapter headerModel);

  public abstract void setChoiceModel(@Nullable BookmarkViewModel choiceModel);

  @androidx.annotation.Nullable
  public BookmarkClipAdapter getHeaderModel() {
    return headerModel;
  }

  @androidx.annotation.Nullable
  public BookmarkViewModel getChoiceModel() {
    return choiceModel;
  }
}
