/*
 * Binds an episode play icon layout with a ConstraintLayout root, an EpisodePlayIconRectangle and
 * an EpisodeNewBadgeIcon, and has no expressions to evaluate. The constructor finds the views,
 * hands them to the parent binding and marks bit 0x1 dirty, so hasPendingBindings reports true
 * until executeBindings clears the flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

public class EpisodePlayIconBinding2 extends EpisodePlayIconBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps view IDs to binding-array slots, with the play icon at 1 and the badge at 2, which
    // leaves slot 0 for the root, found by its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.episode_play_icon, 1);
    sViewsWithIds.put(R.id.episode_new_badge_icon, 2);
  }

  public EpisodePlayIconBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots in all, matching the indices above; the casts in the private constructor rely on
    // this slot layout.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private EpisodePlayIconBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (EpisodeNewBadgeIcon) bindings[2]
      , (EpisodePlayIconRectangle) bindings[1]
      , (ConstraintLayout) bindings[0]
      );
    // Only the root carries a binding tag to clear, because the two children are found by ID.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, execution only clears the dirty flags.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
