/*
 * Concrete data-binding class for a title row with a Lottie animation. The constructor maps the
 * root and two tagged children into a three-slot array and passes the children to the parent
 * binding. Dirty state is one long guarded by this object's monitor: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it. The single variable, dataItem,
 * arrives through setVariable.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;

import dalvarix.DalvaRixViewModel;

public class EqualizerTitleBinding extends LottieMessageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Slot 0 is the root, so tv_title and lottie_eq_white take slots 1 and 2, matching the array
    // size of 3 and the casts in the private constructor.
    viewIds.put(R.id.tv_title, 1);
    viewIds.put(R.id.lottie_eq_white, 2);
  }

  @NonNull
  private final ConstraintLayout root;

  private long dirtyFlags = -1;

  public EqualizerTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private EqualizerTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[2] comes first because the parent constructor takes the animation view before the
    // text view; argument order follows the parent's parameters, not slot numbers.
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[2]
        , (TextView) bindings[1]
        );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setDataItem(@Nullable DalvaRixViewModel dataItem) {
    // Assigns the field without changing dirtyFlags or calling requestRebind.
    this.dataItem = dataItem;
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
    // Only variable ID 53 is accepted; other IDs return false and leave dataItem unchanged.
    if (53 == variableId) {
      setDataItem((DalvaRixViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears the flags only; this pass updates no view from dataItem.
        this.dirtyFlags = 0;
    }
  }
}
