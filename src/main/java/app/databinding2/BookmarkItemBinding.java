/*
 * Binds a bookmark row layout. At construction it resolves ten view slots from the root, hands
 * them to the superclass, and marks itself dirty. An item can be supplied through setItem or
 * through setVariable with id 24, but it is only stored. executeBindings clears the dirty flag
 * without writing to any view, so the views show whatever the layout itself defines.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bookmark.BookmarkClipModel;
import com.naver.naveraudio.R;

public class BookmarkItemBinding extends BookmarkTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // Views with no binding expression are found by id and placed in slots 1 to 9. Slot 0 is
        // the root, which gives the count of ten passed to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.divider, 1);
        viewIds.put(R.id.bookmark_left_line, 2);
        viewIds.put(R.id.bookmark_icon, 3);
        viewIds.put(R.id.tv_bookmark_time, 4);
        viewIds.put(R.id.tv_howlong_time, 5);
        viewIds.put(R.id.btn_more, 6);
        viewIds.put(R.id.guideline_desc, 7);
        viewIds.put(R.id.tv_description, 8);
        viewIds.put(R.id.space_in_last_item, 9);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    public BookmarkItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array indexed by the slot numbers
        // above; the private constructor casts that array in order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
    }

    private BookmarkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.view.View) bindings[1]
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.view.View) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[5]
        );
        // Clearing the root layout's tag and then tagging the root lets the framework find this
        // binding again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets only bit 0x2, so hasPendingBindings reports true until the first executeBindings
        // runs. The -1 initializer has already run by this point and is overwritten.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Stores the item in the superclass field only; no dirty bit is set and no rebind is
     * requested.
     */
    public void setItem(@Nullable BookmarkClipModel Item) {
        this.mItem = Item;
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts only id 24, which is routed to setItem. Any other id returns false, so the caller
     * knows the variable is not part of this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((BookmarkClipModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
