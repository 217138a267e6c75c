/*
 * Abstract data-binding base for the play list screen. It holds the title, the fading container
 * and the recycler view, plus two bindable variables, a ChapterPlayerViewModel and a
 * SyncScriptViewModel, whose setters a concrete subclass supplies.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.ui.view.UntouchableRecyclerView;
import app.player.ChapterPlayerViewModel;
import app.synebex.SyncScriptViewModel;

public abstract class PlayListScreenBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FadingEdgeLayout fadingLayout;

  @NonNull
  public final UntouchableRecyclerView recyclerView;

  /**
   * Both variables stay null until the subclass setters store them; the getters below return them
   * as they are.
   */
  @Bindable
  protected ChapterPlayerViewModel mViewModel;

  @Bindable
  protected SyncScriptViewModel mListState;

  /**
   * Only stores the views it is given and passes the slot count on to ViewDataBinding.
   */
  protected PlayListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, FadingEdgeLayout fadingLayout, UntouchableRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.fadingLayout = fadingLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable ChapterPlayerViewModel viewModel);

  public abstract void setListState(@Nullable SyncScriptViewModel listState);

  @androidx.annotation.Nullable
  public ChapterPlayerViewModel getViewModel() {
    return mViewModel;
  }

  @androidx.annotation.Nullable
  public SyncScriptViewModel getListState() {
    return mListState;
  }
}
