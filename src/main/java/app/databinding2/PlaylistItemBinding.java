/*
 * Binds a layout holding a title text and a list to three variables: an adapter for the list, a
 * view model that handles title clicks, and a state value that is only stored. Setters record
 * dirty bits and request a rebind. executeBindings later reads and clears those bits under the
 * lock and updates only the views the bits affect. Title clicks pass through an
 * IndexedClickListener with index 1 into onItemClick, which reads the current item at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chapter2.ChapterListAdapter;
import app.ui.listeners.IndexedClickListener;
import dalvarix.DalvaRixViewModel;
import player4.ClipPlayerViewModel;

public class PlaylistItemBinding extends DalvaRixPreviewBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    public PlaylistItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three-slot array is filled as bindings[0] the root layout, bindings[1] the
        // RecyclerView and bindings[2] the TextView. The casts in the private constructor rely on
        // that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private PlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RecyclerView) bindings[1]
            );
        // Clears the tags now that mapBindings has located these views.
        this.titleText.setTag(null);
        this.previewList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // onItemClick receives the index 1 back but ignores the position and always acts on the
        // current previewItem.
        clickListener = new IndexedClickListener(this, 1);
        // The constructor leaves flags at 0x8, so the first executeBindings both attaches the
        // click listener and sets the adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR'd, so it replaces any pending bits. That is harmless
                // because 0x8 alone drives both branches of executeBindings.
                mDirtyFlags = 0x8L;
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
        // Any variable id other than these three returns false and changes nothing. A value of the
        // wrong type fails with a ClassCastException at the cast.
        if (1 == variableId) {
            setPreviewOptions((ChapterListAdapter) variable);
        }
        else if (53 == variableId) {
            setPreviewState((DalvaRixViewModel) variable);
        }
        else if (46 == variableId) {
            setPreviewItem((ClipPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPreviewOptions(@Nullable ChapterListAdapter PreviewOptions) {
        this.previewOptions = PreviewOptions;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPreviewState(@Nullable DalvaRixViewModel PreviewState) {
        // Only stores the value: no dirty bit, no notification and no rebind, so setting it
        // updates no view.
        this.previewState = PreviewState;
    }
    @Override
    public void setPreviewItem(@Nullable ClipPlayerViewModel PreviewItem) {
        // Bit 0x4 is not tested in executeBindings, so this schedules a pass that changes no view.
        // The item is instead read when the title is clicked.
        this.previewItem = PreviewItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during binding sets fresh
            // bits for the next pass instead of having them erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChapterListAdapter badgeAdapter = previewOptions;
        // Mask 0x9 combines the options bit 0x1 with the full-invalidate bit 0x8. After only
        // setPreviewOptions the flags are 0x1, so the adapter is set and the listener is left
        // alone. After invalidateAll the flags are 0x8, so both are applied.
        long dirtyFlagsOrInverse = dirtyFlags & 0x9L;
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleText.setOnClickListener(clickListener);
        }
        if (dirtyFlagsOrInverse != 0) {
            this.previewList.setAdapter(badgeAdapter);
        }
    }
    @Override
    public final void onItemClick(int position, View view) {
        // Reading the field into a local once keeps the null check and the call on the same
        // object.
        ClipPlayerViewModel item = previewItem;
        if (item != null) {
            item.onClickChannel();
        }
    }
    /**
     * The field initializer runs before the constructor body, where invalidateAll replaces this
     * value with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
