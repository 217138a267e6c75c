/*
 * Data binding for a five-button bookmark menu. Construction maps six views from the inflated
 * layout, creates one indexed click listener per button and forces a full pass, and
 * executeBindings then attaches those listeners. A click comes back through onItemClick with the
 * listener's id, which becomes one call on the current model's event delegate. The model is not
 * read while binding; it is looked up only when a click arrives, so replacing it needs no rebind
 * for clicks to reach the new delegate.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bookmark5.BookmarkViewModel;
import app.bookmark5.EventDelegate;
import app.ui.listeners.IndexedClickListener;

public class AudiobookMenuBinding extends BookmarkMoreDialogBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener5;

    /**
     * Dirty bits: 1 means a new model was set and 2 means everything must be rebound; the
     * constructor's invalidateAll replaces this all-ones start value with 2.
     */
    private long mDirtyFlags = -1L;

    public AudiobookMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the slot count of the bindings array: slot 0 holds the root layout and slots 1 to
        // 5 the buttons handed to the superclass.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public final void onItemClick(int sourceId, View _view) {
        // Each case id equals the index given to one IndexedClickListener in the constructor; an
        // id with no case does nothing.
        switch (sourceId) {
            case 3: {
                // The model and its delegate are read at click time, and either may be null, in
                // which case the click is dropped without error; the other cases follow the same
                // pattern.
                BookmarkViewModel model = this.model;
                if (model != null) {

                    EventDelegate delegate = model.getEventDelegate();
                    if (delegate != null) {
                        delegate.onCancelClicked();
                    }
                }

                break;
            }
            case 4: {
                BookmarkViewModel model = this.model;
                if (model != null) {

                    EventDelegate delegate = model.getEventDelegate();
                    if (delegate != null) {
                        delegate.onShareClicked();
                    }
                }

                break;
            }
            case 1: {
                BookmarkViewModel model = this.model;
                if (model != null) {

                    EventDelegate delegate = model.getEventDelegate();
                    if (delegate != null) {
                        delegate.onEditClicked();
                    }
                }

                break;
            }
            case 2: {
                BookmarkViewModel model = this.model;
                if (model != null) {

                    EventDelegate delegate = model.getEventDelegate();
                    if (delegate != null) {
                        delegate.onMoveClicked();
                    }
                }

                break;
            }
            case 5: {
                BookmarkViewModel model = this.model;
                if (model != null) {

                    EventDelegate delegate = model.getEventDelegate();
                    if (delegate != null) {
                        delegate.onDeleteClicked();
                    }
                }

                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // marks bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the full-invalidation bit attaches listeners, because they do not depend on the
        // model. Example: after construction the flags are 2, so the first pass wires all five
        // buttons; a later setModel leaves them at 1 and this pass changes nothing.
        if ((dirtyFlags & 2L) != 0) {
            this.cancelButton.setOnClickListener(clickListener3);
            this.deleteButton.setOnClickListener(clickListener5);
            this.editButton.setOnClickListener(clickListener1);
            this.moveButton.setOnClickListener(clickListener2);
            this.shareButton.setOnClickListener(clickListener4);
        }
    }

    @Override
    public void setModel(@Nullable BookmarkViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 53 is the same variable id that setVariable routes here; requestRebind asks for a later
        // executeBindings pass instead of binding now.
        notifyPropertyChanged(53);
        super.requestRebind();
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
            // Assigning rather than OR-ing drops any pending model bit, which is harmless since
            // bit 2 alone is what attaches the listeners.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // Only id 53 is accepted and any other id returns false; a non-null value of another type
        // makes the cast throw ClassCastException.
        if (53 == variableId) {
            setModel((BookmarkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private AudiobookMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,

                (TextView) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3]
        );

        // Clears the layout tags that mapBindings read to place each view in its slot, now that
        // the array is filled.
        this.deleteButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editButton.setTag(null);
        this.shareButton.setTag(null);
        this.moveButton.setTag(null);
        this.cancelButton.setTag(null);

        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);

        // The second argument is the id onItemClick switches on: 1 edit, 2 move, 3 cancel, 4
        // share, 5 delete.
        this.clickListener3 = new IndexedClickListener(this, 3);
        this.clickListener4 = new IndexedClickListener(this, 4);
        this.clickListener1 = new IndexedClickListener(this, 1);
        this.clickListener2 = new IndexedClickListener(this, 2);
        this.clickListener5 = new IndexedClickListener(this, 5);
        // Runs after all listeners exist, so the first binding pass never attaches a null
        // listener.
        invalidateAll();
    }
}
