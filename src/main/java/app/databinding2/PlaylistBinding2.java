/*
 * Stores the RecyclerView passed in by a subclass and leaves both variable setters to it; only the
 * settings model is exposed through a getter.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import dalvarix.DalvaRixAdapter;
import dalvarix.DalvaRixViewModel;

/**
 * Base binding with one RecyclerView. Its variables are named equalizer (a DalvaRixAdapter)
 * and settings (a DalvaRixViewModel).
 */
@SuppressWarnings("unchecked")
public abstract class PlaylistBinding2 extends ViewDataBinding {

  // views
  @NonNull
  public final RecyclerView recyclerView;
  // variables
  @Bindable
  protected DalvaRixAdapter mEqualizer;
  @Bindable
  protected DalvaRixViewModel mSettings;

  protected PlaylistBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setEqualizer(@Nullable DalvaRixAdapter mEqualizer);

  public abstract void setSettings(@Nullable DalvaRixViewModel mSettings);

  /**
   * mEqualizer has no getter in this class, so only code in this package or in subclasses can read
   * it back.
   */
  @androidx.annotation.Nullable
  public DalvaRixViewModel getSettings() {
    return mSettings;
  }
}
