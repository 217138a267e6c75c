/*
 * Binds a mute layout so that tapping it posts a MIKE_MUTE event to the LiveBroadcastViewModel.
 * The mute LinearLayout is the layout root and the only mapped view. The constructor creates one
 * click listener with this binding as its handler and then invalidates, and executeBindings
 * attaches the listener on the full-rebind pass. setMicAction mostly swaps the model that
 * onItemClick reads at tap time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.listeners.IndexedClickListener;
import live.viewmodel.LiveBroadcastViewModel;

public class MikeMuteBinding extends MikeBaseBinding
    implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  private long mDirtyFlags = -1L;

  public MikeMuteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot and no id table: the root at slot 0 is the only view mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  @Override
  public final void onItemClick(int position, View view) {
    // viewModel
    LiveBroadcastViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel != null);
    // With no model set, a tap is ignored.
    if (viewModelJavaLangObjectNull) {
      viewModel.postEventType(LiveBroadcastViewModel.EventType.MIKE_MUTE);
    }
  }

  private MikeMuteBinding(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
    this.muteLayout.setTag(null);

    setRootTag(root);
    // listeners
    mCallback2 = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial all-ones value with the single full-rebind bit that executeBindings
      // tests.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 24 is the only one accepted; any other id returns false, telling the caller that
    // this binding has no such variable.
    if (24 == variableId) {
      setMicAction((LiveBroadcastViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMicAction(@Nullable LiveBroadcastViewModel ViewModel) {
    this.mViewModel = ViewModel;
    // executeBindings never tests bit 0x1. The listener needs no rebinding, because it reads
    // mViewModel on each click.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears under the lock, so bits set in the meantime survive to the next
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x2 is set by invalidateAll
    if ((dirtyFlags & 0x2L) != 0) {
      this.muteLayout.setOnClickListener(mCallback2);
    }
  }
}
