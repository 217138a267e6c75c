/*
 * Binds a playlist-item card layout: it finds the background image, title, play icon and list
 * container in the inflated view tree and passes them to the parent binding. Only one variable, id
 * 24, is accepted, and it is stored in playListItem. Dirty flags follow the usual binding cycle,
 * but executeBindings only clears them and writes nothing to the views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListItemModel;

public class CarouselPlayListItemBinding2 extends CarouselPlayListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so the
   * four ids take slots 1 to 4, which matches the array size of 5 and the casts in the private
   * constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_bg, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.iv_play, 3);
    sViewsWithIds.put(R.id.ll_list, 4);
  }
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public CarouselPlayListItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CarouselPlayListItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with a rebind pending, so hasPendingBindings reports true until the first
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Overwrites the flags rather than ORing into them; 0x2 is the only bit this class sets, so
    // any nonzero value means a rebind is pending.
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, which tells the caller the variable does not belong to this
    // layout.
    if (24 == variableId) {
      setPlayListItem((ContentsCarousePlayListItemModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPlayListItem(@Nullable ContentsCarousePlayListItemModel PlayListItem) {
    this.playListItem = PlayListItem;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
