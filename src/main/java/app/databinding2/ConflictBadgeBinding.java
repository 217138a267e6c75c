/*
 * Binds a layout of a FrameLayout root and one TextView, and its only visible effect is to put the
 * conflict icon drawable on that TextView. The constructor maps both views by tag, clears the tags
 * and calls invalidateAll, which sets dirty bit 0x2 and requests a rebind; executeBindings then
 * consumes that bit. The item variable is stored but marks nothing dirty, so changing it triggers
 * no rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.synebex.SyncScriptViewModel;
import app.binding3.TextViewBindings;

import com.naver.naveraudio.R;

public class ConflictBadgeBinding extends ItemTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final FrameLayout rootFrame;

  public ConflictBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: index 0 is the root and index 1 the TextView, and with no includes and no ID map
    // both are found through their binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ConflictBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (TextView) bindings[1]
      );
    this.rootFrame = (FrameLayout) bindings[0];
    // Clears the tags used for mapping once the views are held in fields; setRootTag then records
    // this binding on the root.
    this.rootFrame.setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      // Only variable ID 24 is accepted, and a value that is not a SyncScriptViewModel throws
      // ClassCastException.
      if (24 == variableId) {
          setItem((SyncScriptViewModel) variable);
      }
      else {
          variableSet = false;
      }
          return variableSet;
  }

  @Override
  public void setItem(@Nullable SyncScriptViewModel Item) {
      this.mItem = Item;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock so that a rebind requested meanwhile sets
    // fresh bits instead of being lost, and the view work runs outside the lock.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
        TextViewBindings.setDrawableFirstLine(this.textView, AppCompatResources.getDrawable(this.textView.getContext(), R.drawable.ic_conflict_16));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
