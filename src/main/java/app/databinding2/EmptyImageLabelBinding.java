/*
 * Shows one nullable String in a text view of a layout that also holds an image found by id.
 * setSubtitle stores the string, sets bit 0x1 and requests a rebind, and invalidateAll sets bit
 * 0x2. executeBindings takes the flags and clears them under the lock, then copies subtitle into
 * titleView when either bit was set. With no local fields observed, onFieldChange never reports a
 * change.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;

public class EmptyImageLabelBinding extends ImageTextBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the emptyImage id to slot 2, so mapBindings puts that view in bindings[2], which the
    // constructor casts to ImageView.
    sViewsWithIds.put(R.id.emptyImage, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // data
  private long dirtyFlags = -1;

  public EmptyImageLabelBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 the root ConstraintLayout, 1 the text view and 2 the image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private EmptyImageLabelBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, so no observable is ever registered for this binding.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]);
    this.titleView.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 8 is the variable id of subtitle; any other id returns false.
    if (8 == variableId) {
      setSubtitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSubtitle(@Nullable String subtitle) {
    // The value named subtitle is the one later written into titleView.
    this.subtitle = subtitle;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String subtitle = this.subtitle;
    // 0x3 is 0x1 | 0x2. After construction the flags are 0x2, so the first pass sets the text to
    // the still-null subtitle.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, subtitle);
    }
  }
}
