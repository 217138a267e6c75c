/*
 * Binds a category card layout that has no variables. The constructor maps the root and three
 * child views into a four-slot array, hands them to the superclass and schedules a rebind. The
 * dirty-flag field only records whether a rebind is pending, and executeBindings clears it without
 * writing to any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class CategoryCardBinding extends GridCategoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the view's slot in the array that mapBindings fills. Slot 0 is the root,
        // so three ids need an array of four entries.
        sViewsWithIds.put(R.id.iv_category_icon, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_description, 3);
    }

    private long mDirtyFlags = -1L;

    public CategoryCardBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }

    private CategoryCardBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (RoundConstraintLayout) _bindings[0], (AudiSimpleDraweeView) _bindings[1], (TextView) _bindings[3], (TextView) _bindings[2]);
        // The root's tag is cleared once mapping has used it.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending rebind, so hasPendingBindings reports true until
            // executeBindings resets the flags to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int _var, @Nullable Object _variable) {
        // Every variable id is reported as handled, and nothing is stored.
        boolean _v = true;
        return _v;
    }

    @Override
    protected boolean onFieldChange(int _localFieldId, Object _object, int _fieldId) {
        switch (_localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
