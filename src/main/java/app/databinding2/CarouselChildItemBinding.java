/*
 * Binds the child item layout of a carousel. The constructor uses ViewDataBinding.mapBindings to
 * place the layout's views into a five-slot array, hands four of them to the parent binding and
 * keeps the root itself. A long bit field tracks pending work: invalidateAll sets it and
 * executeBindings clears it without writing to any view. setVariable routes variable id 24 to
 * setItem.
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListChildItemModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class CarouselChildItemBinding extends BaseChildItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings builds; slot 0 holds the root
   * layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_mask, 1);
    sViewsWithIds.put(R.id.iv_play_thum, 2);
    sViewsWithIds.put(R.id.tv_title_child, 3);
    sViewsWithIds.put(R.id.tv_content, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long bitField0 = -1L;

  public CarouselChildItemBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The slot count of 5 covers the root plus the four ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private CarouselChildItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The two text views are passed as slot 4 then slot 3 to fit the parent's parameter order
    // rather than slot order, and the 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (AudiSimpleDraweeView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings report true until executeBindings resets it
        // to zero.
        bitField0 = 0x2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (bitField0 != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable  Object variable)  {
    boolean variableSet = true;
    if (24 == variableId) {
      setItem((ContentsCarousePlayListChildItemModel) variable);
    } else {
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
      bitField0 = 0L;
    }
  }
  /**
   * Stores the item on the inherited field; setVariable calls it for variable id 24.
   */
  public void setItem(@Nullable ContentsCarousePlayListChildItemModel item) {
    this.item = item;
  }
}
