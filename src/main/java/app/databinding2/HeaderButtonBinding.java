/*
 * Keeps one text view in step with a HeaderButtonModel through a dirty-bit cycle. Setting the
 * model or calling invalidateAll marks bits in mDirtyFlags and requests a rebind. The later
 * executeBindings pass snapshots and clears those bits, reads the title once and writes it to the
 * view. Nothing is observed, so onFieldChange never marks a bit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the tagged EmojiTextView to headerButtonModel's title. The link view is found by id and
 * has no binding expression.
 */
public class HeaderButtonBinding extends HeaderButtonBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no expression to their slot in the bindings array; tv_link
     * takes slot 2, after the root (0) and the tagged text view (1).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_link, 2);
    }
    public HeaderButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a three-element array indexed by those
        // slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HeaderButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // localFieldCount is 0 because no observable field is ever registered; the array order
        // matches the super parameters: root, link TextView, EmojiTextView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.emoji.widget.EmojiTextView) bindings[1]
            );
        // Clears the layout tags that mapBindings used to find these views; setRootTag then tags
        // the root with this binding so the binding can be found from the view.
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: 0x2 alone means invalidate-all, and the 0x3 mask
                // in executeBindings treats it the same as a model change.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 24 is the BR id for headerButtonModel; any other id returns false, so a caller can
            // tell that the variable does not belong to this layout.
            if (24 == variableId) {
                setHeaderButtonModel((com.naver.naveraudio.ads.components.HeaderButtonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderButtonModel(@Nullable com.naver.naveraudio.ads.components.HeaderButtonModel HeaderButtonModel) {
        this.headerButtonModel = HeaderButtonModel;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings takes, so a set that races
            // with a binding pass is either seen by that pass or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding; requestRebind schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means any change arriving during the pass
        // sets fresh bits and causes another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.naver.naveraudio.ads.components.HeaderButtonModel headerButtonModel = this.headerButtonModel;
        java.lang.String headerButtonModelTitle = null;

        // 0x3 covers the model (0x1) and invalidate-all (0x2); when the model is null the title
        // stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (headerButtonModel != null) {
                    // read headerButtonModel.title
                    headerButtonModelTitle = headerButtonModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setHeaderButtonModel(null) sets 0x1, the check passes, and setText receives
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, headerButtonModelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerButtonModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
