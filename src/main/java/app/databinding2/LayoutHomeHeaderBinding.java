/*
 * Maps the toolbar and title of layout_home_header into the HeaderBinding constructor and tracks
 * dirty flags for a HomeViewModel set through setItemState. setItemState sets bit 0x1 and
 * invalidateAll sets 0x2, each requesting a rebind, but executeBindings only clears the flags and
 * writes nothing to the views. The flags therefore serve only hasPendingBindings.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import home.HomeViewModel;

/**
 * layout_home_header: the toolbar and title are mapped by id; the header model is only held.
 */
public class LayoutHomeHeaderBinding extends HeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.title, 2);
  }

  /**
   * Starts with all bits set, and the constructor's invalidateAll resets it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutHomeHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    // 3 covers the root at slot 0 plus the toolbar and title.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  private LayoutHomeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (Toolbar) bindings[1], (TextView) bindings[2]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The header model is set through setItemState only; it has no variable id of its own.
    return false;
  }

  @Override
  public void setItemState(@Nullable HomeViewModel itemState) {
    // itemState is inherited from HeaderBinding. No notifyPropertyChanged is sent here, only a
    // dirty bit and a rebind request.
    this.itemState = itemState;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resetting the flags is this pass's only effect, so hasPendingBindings reports false
    // afterwards.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
