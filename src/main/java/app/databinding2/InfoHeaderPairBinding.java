/*
 * Declares an info header choice view, a recycler and a view stub proxy for two bound variables. A
 * bookmark view model serves as the row model and a bookmark adapter as the header model. A
 * subclass supplies the views and implements both setters.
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

import app.bookmark.audiobook.AudiobookBookmarkAdapter;
import app.bookmark.audiobook.AudiobookBookmarkViewModel;

public abstract class InfoHeaderPairBinding extends ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView infoHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStubProxy stubView;

  @Bindable
  protected AudiobookBookmarkViewModel rowModel;

  /**
   * getHeaderModel returns it unchanged, and it is null until a subclass assigns it; rowModel has
   * no getter here.
   */
  @Bindable
  protected AudiobookBookmarkAdapter headerModel;

  protected InfoHeaderPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView infoHeader, RecyclerView recyclerView, ViewStubProxy stubView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoHeader = infoHeader;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
  }

  public abstract void setRowModel(@Nullable AudiobookBookmarkViewModel rowModel);

  public abstract void setHeaderModel(@Nullable AudiobookBookmarkAdapter headerModel);

  @androidx.annotation.Nullable
  public AudiobookBookmarkAdapter getHeaderModel() {
    return headerModel;
  }
}
