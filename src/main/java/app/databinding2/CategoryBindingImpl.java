/*
 * Binds one Category to a single clickable TextView. Setters record which input changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later consumes those bits: it writes the
 * category name, and on a full invalidation it also attaches the click listener. Clicks come back
 * through IndexedClickListener into onItemClick, which reads the current view model and category
 * at click time and asks the adapter to select that tab. The bits used are 0x1 for the category,
 * 0x2 for the view model and 0x4 for a full invalidation.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.listeners.IndexedClickListener;
import channelinfo.CategoryAdapter;
import com.naver.naveraudio.ui.ends.Category;

public class CategoryBindingImpl extends EndTagBinding implements IndexedClickListener.ItemClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final TextView textView;

    // listeners

    @Override
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        // viewModel
        CategoryAdapter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // category
        Category category = this.category;

        // Both fields are copied to locals first, so the null check and the call see the same view
        // model. With no view model the click is ignored. The position and view arguments are not
        // read; the category comes from the bound field.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.selectTab(category);
        }
    }

    // ─────────────────────────────────────────────────────────── Constructors ──┐
    public CategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 sizes the bindings array to one slot. With no includes and no id-only views,
        // slot 0 receives the layout's only view, the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private CategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);

        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);

        setRootTag(root);
        // listeners
        mCallback4 = new IndexedClickListener(this, 1);
        // Marks the binding fully dirty, so the first executeBindings sets both the text and the
        // listener.
        invalidateAll();
    }
    // ────────────────────────────────────────────────────────────────────────────┘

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
            // Sets only the 0x4 bit. executeBindings treats it as a full refresh, since both of
            // its masks, 0x5 and 0x4, contain it.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Variable id 24 goes to the category and 1 to the view model. Any other id returns false,
        // so the caller knows it was not consumed.
        if (24 == variableId) {
            setCategory((Category) value);
        } else if (1 == variableId) {
            setViewModel((CategoryAdapter) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CategoryAdapter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 & 0x5 and 0x2 & 0x4 are both zero, so a new view model alone redraws nothing. It
            // is read only when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable Category Category) {
        this.category = Category;
        synchronized(this) {
            // Example: after the first bind, setCategory leaves the flags at 0x1. 0x1 & 0x5 is
            // nonzero, so the text is rewritten; 0x1 & 0x4 is zero, so the listener is not
            // reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under one lock, so a setter that runs after this point
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // category
        Category category = this.category;
        // category.categoryName
        String categoryCategoryName = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null category leaves the name null, and that null is passed on to setText.
            if (category != null) {
                // read category.categoryName
                categoryCategoryName = category.getCategoryName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.textView, categoryCategoryName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.textView.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Nullable
    private final View.OnClickListener mCallback4;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
