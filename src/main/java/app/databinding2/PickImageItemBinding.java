/*
 * Data binding for an image-pick row. The constructor maps the root and five id-marked views into
 * a six-slot array, passes the five children to the superclass, and keeps the root itself. No
 * variable is stored, and the bind pass only clears the dirty flag, so nothing in the views is set
 * here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class PickImageItemBinding extends RecordImagePickBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_pick_image, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.selected_group, 3);
        sViewsWithIds.put(R.id.border_selected, 4);
        sViewsWithIds.put(R.id.iv_selected, 5);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootView;

    public PickImageItemBinding(
            @Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 6 is the array size: the root at index 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private PickImageItemBinding(
            final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings
    ) {
        // The superclass receives the children in this order: border_selected (4), iv_pick_image
        // (1), iv_selected (5), selected_group (3), tv_title (2).
        super(bindingComponent, root, 0, (View) bindings[4],
                (AudiSimpleDraweeView) bindings[1], (ImageView) bindings[5],
                (Group) bindings[3], (TextView) bindings[2]);
        // The root is kept here because the superclass receives only the children.
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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

    /**
     * Returns true for every id and stores nothing, so callers are always told the variable was
     * handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock, which is all this pass does.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
