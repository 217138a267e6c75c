/*
 * Holds the views of a popup layout (a background, a close button and a text) that has no bound
 * variables. sViewsWithIds maps the three children to slots 1 to 3, and the root ConstraintLayout
 * sits in slot 0. With nothing to observe, executeBindings only clears the bit set by
 * invalidateAll. hasPendingBindings therefore returns true only until that first pass has run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class PopupBinding3 extends ThumbnailTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_popup_bg, 1);
        sViewsWithIds.put(R.id.iv_close_popup, 2);
        sViewsWithIds.put(R.id.tv_popup_text, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public PopupBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: the tagged root in slot 0 and the three id-mapped
        // children in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PopupBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots; the two ImageViews and the TextView come from the id-mapped slots,
        // not from layout tags.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root was tagged, so it is the only tag to clear.
        this.root.setTag(null);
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
        // There are no observed fields, so no change can mark anything dirty and every change is
        // declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; clearing the bit is what lets
            // hasPendingBindings return false after the first bind.
            mDirtyFlags = 0;
        }
    }
}
