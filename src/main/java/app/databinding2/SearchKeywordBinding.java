/*
 * Binds a search keyword row that has no variables. The constructor maps the root and two child
 * views into a three-slot array, passes the two children to the superclass, keeps the root itself
 * and schedules a rebind. executeBindings only clears the pending flag, so no view is written
 * here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public class SearchKeywordBinding extends SearchHistoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 match the indices the constructor reads, and slot 0 is the root.
        sViewsWithIds.put(R.id.iv_clear_keyword, 1);
        sViewsWithIds.put(R.id.tv_keyword, 2);
    }


    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SearchKeywordBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private SearchKeywordBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0, (ImageView) _bindings[1], (TextView) _bindings[2]);
        // The root is kept in this class because the superclass takes only the two children. Its
        // tag is cleared once mapping has used it.
        this.rootLayout = (RelativeLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means a rebind is pending until executeBindings resets it to 0.
            mDirtyFlags = 1L;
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
