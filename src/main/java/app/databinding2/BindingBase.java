/*
 * Holds a text view, a fading-edge wrapper and an UntouchableRecyclerView, plus two separate
 * bindable variables: a ChapterPlayerViewModel and a SyncScriptViewModel. Each variable has its
 * own abstract setter and a getter that returns the protected field.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.player.ChapterPlayerViewModel;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import app.synebex.SyncScriptViewModel;
import android.widget.TextView;
import com.naver.naveraudio.ui.view.UntouchableRecyclerView;

public abstract class BindingBase extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final FadingEdgeLayout scriptEdgeGradient;

  @NonNull
  public final UntouchableRecyclerView recyclerView;

  /**
   * Both fields start null. Nothing in this class writes them, so each getter returns null until
   * the matching setter implementation runs.
   */
  @Bindable
  protected ChapterPlayerViewModel viewModel;

  @Bindable
  protected SyncScriptViewModel item;

  /**
   * Neither variable is a constructor argument; only the three views are fixed here.
   */
  protected BindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView textView, FadingEdgeLayout scriptEdgeGradient, UntouchableRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.scriptEdgeGradient = scriptEdgeGradient;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable ChapterPlayerViewModel ViewModel);

  public abstract void setItem(@Nullable SyncScriptViewModel Item);

  @androidx.annotation.Nullable
  public ChapterPlayerViewModel getViewModel() {
    return viewModel;
  }

  @androidx.annotation.Nullable
  public SyncScriptViewModel getItem() {
    return item;
  }
}
