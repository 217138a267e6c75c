/*
 * Binds a layout whose subtitle text forwards taps to a replaceable click listener. The
 * constructor maps four views, wraps this object in an IndexedClickListener with id 1, and marks
 * the binding dirty so the first executeBindings installs that wrapper on the subtitle. Taps then
 * reach onItemClick, which reads the current listener at tap time, so setClickListener only swaps
 * the field and nothing has to be reattached. mDirtyFlags, guarded by synchronizing on this,
 * records which parts still need binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.listeners.IndexedClickListener;

import com.naver.naveraudio.R;

public class InduceLayoutBinding extends ItemClickableBaseBinding  implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Tells mapBindings which array slot each id'd view goes to: induceImage to index 2 and
     * induceContent to index 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.induceImage, 2);
        sViewsWithIds.put(R.id.induceContent, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    @Override
    public final void onItemClick(int callbackId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;

        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {

            // With no listener set the tap is dropped; callbackId is not consulted because this
            // binding creates only one callback.
            clickListener.onClick(callbackArg_0);
        }
    }
    public InduceLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: index 0 is the root, 2 and 3 come from sViewsWithIds, and
        // slot 1 is handed on as a TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private InduceLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Id 1 is the only id this binding ever hands to onItemClick.
        mCallback2 = new IndexedClickListener(this, 1);
        // Sets flag 0x2 and schedules a pass, replacing the all-ones start value of mDirtyFlags so
        // the first binding attaches the click wrapper.
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 12 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (12 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Sets bit 0x1, which executeBindings never tests, so this rebind attaches nothing;
            // the new listener works because onItemClick reads the field on every tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change made while binding runs sets a
            // fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only an invalidateAll pass (0x2) installs the wrapper; a listener change alone (0x1)
        // skips this branch.
        if ((dirtyFlags & 0x2L) != 0) {

            this.subtitleText.setOnClickListener(mCallback2);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): invalidateAll
    flag mapping end*/

}
