/*
 * Concrete data-binding class for a channel row layout. The public constructor walks the inflated
 * view tree once with mapBindings, collecting the root and fifteen tagged child views into an
 * array whose slots match the viewIds table. It then hands the children to the parent binding
 * class in a fixed positional order. Dirty state lives in one long guarded by this object's
 * monitor: invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and
 * executeBindings clears it. setVariable accepts a single variable, the channel.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.EndBadgeView;
import com.naver.naveraudio.ui.view.SubscribeBlueButton;

public class ChannelItemBinding9 extends ChannelEditorPickBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Each entry maps a layout view ID to its slot in the bindings array. Slot 0 is kept for the
    // root, so indices run 1 through 15 and the array passed to mapBindings is sized 16.
    viewIds.put(R.id.sdv_thumbnail, 1);
    viewIds.put(R.id.margin_negative, 2);
    viewIds.put(R.id.iv_new_channel, 3);
    viewIds.put(R.id.home_channel_complete, 4);
    viewIds.put(R.id.btn_subscribe_container, 5);
    viewIds.put(R.id.btn_subscribe, 6);
    viewIds.put(R.id.tag_editor_pick, 7);
    viewIds.put(R.id.tv_title, 8);
    viewIds.put(R.id.tv_provider, 9);
    viewIds.put(R.id.tv_channel_update, 10);
    viewIds.put(R.id.tv_time, 11);
    viewIds.put(R.id.tv_dot_clip_info, 12);
    viewIds.put(R.id.tv_subscriber, 13);
    viewIds.put(R.id.divider_top, 14);
    viewIds.put(R.id.divider_bottom, 15);
  }

  @NonNull
  private final ConstraintLayout root;

  /**
   * Starts at -1 (all bits set), but the constructor's invalidateAll call overwrites it with 0x2
   * before it is read.
   */
  private long dirtyFlags = -1;

  public ChannelItemBinding9(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewIds));
  }

  private ChannelItemBinding9(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Array slots must line up with viewIds; for example, bindings[6] is the view registered under
    // btn_subscribe, cast to the type the parent constructor expects. Reordering one table without
    // the other casts the wrong view. The 0 means no local observable fields, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0
        , (SubscribeBlueButton) bindings[6]
        , (ConstraintLayout) bindings[5]
        , (View) bindings[15]
        , (View) bindings[14]
        , (EndBadgeView) bindings[4]
        , (ImageView) bindings[3]
        , (Space) bindings[2]
        , (AudiSimpleDraweeView) bindings[1]
        , (TextView) bindings[7]
        , (ImageView) bindings[10]
        , (ImageView) bindings[12]
        , (ElleleTextView) bindings[9]
        , (TextView) bindings[13]
        , (TextView) bindings[11]
        , (ElleleTextView) bindings[8]
        );
    this.root = (ConstraintLayout) bindings[0];
    // The root's tag is cleared, then setRootTag attaches this binding to the root view.
    this.root.setTag(null);
    setRootTag(root);
    // Marking everything dirty at construction makes hasPendingBindings report true until the
    // first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void setChannel(@Nullable ChannelVO channel) {
    // Stores the value without touching dirtyFlags or calling requestRebind, so this call alone
    // schedules no redraw.
    this.channel = channel;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only flag value this class sets. The field is read and written only inside
        // synchronized(this) blocks, so callers on different threads see a consistent value.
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
    // Variable ID 4 goes to setChannel; any other ID returns false, telling the caller this layout
    // does not take that variable. A value of the wrong type fails the cast with
    // ClassCastException.
    if (4 == variableId) {
      setChannel((ChannelVO) variable);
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
        // Only resets the dirty flags and sets no view properties, so after this runs
        // hasPendingBindings returns false.
        this.dirtyFlags = 0;
    }
  }
}
