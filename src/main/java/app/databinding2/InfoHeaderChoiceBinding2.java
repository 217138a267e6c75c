/*
 * Holds a header view, a RecyclerView and a ViewStubProxy, plus two bindable values: a
 * LikedAudioBookViewModel and a CommentAdapter. It has no inflate or bind factory, so instances
 * come only from a subclass's constructor. Both values go in through abstract setters and come
 * back through getters that return the stored fields.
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
import app.commentlist.CommentAdapter;
import app.commentlist.LikedAudioBookViewModel;

public abstract class InfoHeaderChoiceBinding2 extends ViewDataBinding {
  @NonNull
  public final InfoHeaderChoiceView choiceHeader;

  @NonNull
  public final RecyclerView list;

  /**
   * The stub's layout exists only after it is inflated; check isInflated() before using its view.
   */
  @NonNull
  public final ViewStubProxy stub;

  @Bindable
  protected LikedAudioBookViewModel headerModel;

  @Bindable
  protected CommentAdapter choiceModel;

  /**
   * The three views are stored as given, with no lookup or check here.
   */
  protected InfoHeaderChoiceBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      InfoHeaderChoiceView choiceHeader, RecyclerView list, ViewStubProxy stub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.choiceHeader = choiceHeader;
    this.list = list;
    this.stub = stub;
  }

  /**
   * Abstract; the subclass decides how the model reaches the layout.
   */
  public abstract void setHeaderModel(@Nullable LikedAudioBookViewModel headerModel);

  public abstract void setChoiceModel(@Nullable CommentAdapter choiceModel);

  /**
   * Returns the stored field, null until a subclass assigns it.
   */
  @androidx.annotation.Nullable
  public LikedAudioBookViewModel getHeaderModel() {
    return headerModel;
  }

  @androidx.annotation.Nullable
  public CommentAdapter getChoiceModel() {
    return choiceModel;
  }
}
