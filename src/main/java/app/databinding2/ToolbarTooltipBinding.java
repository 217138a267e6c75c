/*
 * Concrete data binding for a toolbar tooltip made of a ConstraintLayout root, an arrow image and
 * a text. The constructor maps the view tree, passes the two child views to the base class and
 * schedules a first rebind. setModel only stores the model, and executeBindings only clears the
 * dirty flags.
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

import app.synebex.SyncScriptViewModel;
import com.naver.naveraudio.R;

@SuppressWarnings("unchecked")
public class ToolbarTooltipBinding extends BaseItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;

  /**
   * Maps view ids to slots in the bindings array, the arrow to slot 1 and the text to slot 2; slot
   * 0 holds the root.
   */
  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.image_toolbar_tooltip_arrow, 1);
    viewIds.put(R.id.text_toolbar_tooltip, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // runtime
  private long mDirtyFlags = -1L;

  public ToolbarTooltipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree into an array of three slots, which the private constructor
    // unpacks by index.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDED_LAYOUTS, viewIds));
  }

  private ToolbarTooltipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag records this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets a dirty bit so hasPendingBindings reports true until executeBindings runs.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 24 is handled; any other id returns false and leaves the binding unchanged.
    if (24 == variableId) {
      setModel((SyncScriptViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SyncScriptViewModel Model) {
    this.model = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, since the local field count is 0, so no change is ever
    // reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting to 0 makes hasPendingBindings return false until the next invalidateAll.
      mDirtyFlags = 0L;
    }
  }
}
