/*
 * Binds the bottom-sheet layout so that a tap on the background dim view is handled by
 * onItemClick, which calls the comment view model. The constructor maps the views into a six-slot
 * array, builds one click listener that takes this binding as its item-click handler, and marks
 * everything dirty. executeBindings then attaches that listener on the full-rebind pass.
 * setCommentViewModel mostly just swaps the model that onItemClick reads at tap time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.listeners.IndexedClickListener;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.comment.ExpandStyleViewModel;

public class BottomSheetBinding extends BaseBottomSheetBinding
    implements IndexedClickListener.ItemClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.backgroud_dim, 1);
    sViewsWithIds.put(R.id.bottomSheet, 2);
    sViewsWithIds.put(R.id.content_container, 3);
    sViewsWithIds.put(R.id.touch_header, 4);
    sViewsWithIds.put(R.id.layout_snack_bar_holder, 5);
  }

  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback11;

  /**
   * Starts with every bit set, so a bind is pending from construction; invalidateAll then narrows
   * it to 0x2. Bit 0x1 marks a new view model.
   */
  private long mDirtyFlags = -1L;

  public BottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private BottomSheetBinding(@Nullable DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (CoordinatorLayout) bindings[0], (FrameLayout) bindings[2], (FrameLayout) bindings[3], (FrameLayout) bindings[5], (FrameLayout) bindings[4]);
    this.backgroundDim.setTag(null);

    setRootTag(root);
    // listeners
    mCallback11 = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (24 == variableId) {
      setCommentViewModel((ExpandStyleViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCommentViewModel(@Nullable ExpandStyleViewModel ViewModel) {
    this.mCommentViewModel = ViewModel;
    // Sets 0x1, which executeBindings does not test. No listener rebinding is needed, because
    // onItemClick reads mCommentViewModel when the tap happens.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registers no observed fields (it passes 0), so no field change ever asks for
    // a rebind here.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public final void onItemClick(int position, View view) {
    // commentViewModel
    ExpandStyleViewModel commentViewModel = mCommentViewModel;
    // commentViewModel != null
    boolean commentViewModelJavaLangObjectNull = false;

    // A tap before any view model is set, or after it is set to null, does nothing.
    commentViewModelJavaLangObjectNull = (commentViewModel != null);
    if (commentViewModelJavaLangObjectNull) {
      commentViewModel.onBlankTapped(5);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock, so a setter running during this pass leaves its
    // bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x2 is set by invalidateAll
    if ((dirtyFlags & 0x2L) != 0) {
      this.backgroundDim.setOnClickListener(mCallback11);
    }
  }
}
