/*
 * Connects a list item layout to a HomeViewModel so that a tap on the right icon is passed to that
 * view model. setItemState (or setVariable with id 24) stores the model, sets bit 0 and asks for a
 * rebind. executeBindings later reads and clears the bits under the object lock and installs a
 * ClickHandler that wraps the model. One handler instance is kept and reused across rebinds; only
 * the model inside it changes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import home.HomeViewModel;

public class AudioClipItemBinding extends ItemSimpleImageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The view with this id is placed in slot 2 of the bindings array that mapBindings fills,
        // and the constructor passes that slot to the superclass as its first ImageView.
        sViewsWithIds.put(R.id.iv_audioclip_logo, 2);
    }
    /**
     * Created on the first bind with a non-null item state and reused after that; each rebind only
     * swaps the model it wraps.
     */
    private ClickHandler clickHandler;
    // pending rebind bits: 0 the item state, 1 full rebind
    private long mDirtyFlags = -1L;

    public AudioClipItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array: slots 0 and 1 hold views tagged in the layout, and
        // slot 2 holds the id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AudioClipItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.rightIcon.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 1 (0x2) is enough, because executeBindings tests the mask 0x3
                // and so still refreshes the click listener.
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
        // Any id other than 24 is left untouched and reported as unhandled by returning false.
        if (24 == variableId) {
            setItemState((home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemState(@Nullable home.HomeViewModel ItemState) {
        this.itemState = ItemState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        home.HomeViewModel itemState = this.itemState;
        long bindingFlags = dirtyFlags & 0x3L;
        ClickHandler itemStateClickHandler;
        // A null model yields a null listener, so the icon loses its old listener instead of
        // keeping one bound to a stale model.
        if (bindingFlags != 0 && itemState != null) {
            ClickHandler clickHandler = this.clickHandler;
            if (clickHandler == null) {
                clickHandler = new ClickHandler();
                this.clickHandler = clickHandler;
            }
            itemStateClickHandler = clickHandler.setValue(itemState);
        } else {
            itemStateClickHandler = null;
        }
        if (bindingFlags != 0) {
            this.rightIcon.setOnClickListener(itemStateClickHandler);
        }
    }

    public static class ClickHandler implements View.OnClickListener {
        private HomeViewModel value;
        public ClickHandler setValue(HomeViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Depends on setValue having stored a non-null model; executeBindings installs this
            // handler only in that case.
            this.value.onViewClicked(arg0);
        }
    }
}
