/*
 * Wires five text links to a BookmarkViewModel's event delegate. Each link gets its own
 * IndexedClickListener carrying an index from 1 to 5, and every click lands in onItemClick.
 * onItemClick reads the current model at click time and forwards to one delegate method: 1 edit, 2
 * move, 3 cancel, 4 share, 5 delete. No value is displayed or observed, so executeBindings only
 * installs the listeners on a full refresh.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bookmark5.BookmarkViewModel;
import app.bookmark5.EventDelegate;
import app.ui.listeners.IndexedClickListener;

/**
 * Dirty bits: 0x1 model set, 0x2 full refresh; only 0x2 triggers any view work.
 */
public class TextLinksBinding extends TextLinksBindingBase
        implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is used; the six slots are filled by mapBindings, with slot 0 being the root
     * LinearLayout held in this class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root is kept here because the base constructor receives only the five links.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;

    public TextLinksBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TextLinksBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observer slots, which is why onFieldChange returns false; the casts pass
        // slots 5, 1, 4, 2, 3, so the base constructor's parameter order must stay in step with
        // these indexes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.link5.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.link1.setTag(null);
        this.link4.setTag(null);
        this.link2.setTag(null);
        this.link3.setTag(null);
        setRootTag(root);
        // listeners
        clickListener2 = new IndexedClickListener(this, 2);
        clickListener1 = new IndexedClickListener(this, 1);
        clickListener5 = new IndexedClickListener(this, 5);
        clickListener3 = new IndexedClickListener(this, 3);
        clickListener4 = new IndexedClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only the full-refresh bit, the one bit executeBindings acts on.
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
        // Only id 53 is accepted and cast to BookmarkViewModel; any other id returns false.
        if (53 == variableId) {
            setPlaybackController((BookmarkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model that onItemClick reads later. The 0x1 bit keeps hasPendingBindings true
     * until the next pass, though executeBindings writes nothing for it, because the listeners
     * fetch the model when clicked.
     */
    public void setPlaybackController(@Nullable BookmarkViewModel PlaybackController) {
        this.bookmarkViewModel = PlaybackController;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are attached on the constructor's full refresh and reattached only when
        // invalidateAll runs again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.link5.setOnClickListener(clickListener5);
            this.link1.setOnClickListener(clickListener1);
            this.link4.setOnClickListener(clickListener4);
            this.link2.setOnClickListener(clickListener2);
            this.link3.setOnClickListener(clickListener3);
        }
    }

    @Override
    public final void onItemClick(int itemId, android.view.View callbackArg_0) {
        // Every case reads this.bookmarkViewModel at click time and does nothing when the model or
        // its event delegate is null, so a click before setPlaybackController has no effect.
        switch(itemId) {
            // Index 2 is link2's listener index, so tapping link2 calls onMoveClicked.
            case 2: { 
                // bookmarkViewModel != null
                boolean bookmarkViewModelJavaLangObjectNull = false;
                // bookmarkViewModel
                BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
                // bookmarkViewModel.getEventDelegate()
                EventDelegate bookmarkViewModelGetEventDelegate = null;
                // bookmarkViewModel != null
                bookmarkViewModelJavaLangObjectNull = (bookmarkViewModel) != (null);



                if (bookmarkViewModelJavaLangObjectNull) {



                    bookmarkViewModelGetEventDelegate = bookmarkViewModel.getEventDelegate();


                    if (bookmarkViewModelGetEventDelegate != null) {
                        bookmarkViewModelGetEventDelegate.onMoveClicked();
                    }
                }
                break;
            }
            case 1: { 
                // bookmarkViewModel != null
                boolean bookmarkViewModelJavaLangObjectNull = false;
                // bookmarkViewModel
                BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
                // bookmarkViewModel.getEventDelegate()
                EventDelegate bookmarkViewModelGetEventDelegate = null;
                // bookmarkViewModel != null
                bookmarkViewModelJavaLangObjectNull = (bookmarkViewModel) != (null);



                if (bookmarkViewModelJavaLangObjectNull) {



                    bookmarkViewModelGetEventDelegate = bookmarkViewModel.getEventDelegate();


                    if (bookmarkViewModelGetEventDelegate != null) {
                        bookmarkViewModelGetEventDelegate.onEditClicked();
                    }
                }
                break;
            }
            // The switch dispatches on the index alone, so case order does not matter; an index
            // outside 1 to 5 matches no case and does nothing.
            case 5: { 
                // bookmarkViewModel != null
                boolean bookmarkViewModelJavaLangObjectNull = false;
                // bookmarkViewModel
                BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
                // bookmarkViewModel.getEventDelegate()
                EventDelegate bookmarkViewModelGetEventDelegate = null;
                // bookmarkViewModel != null
                bookmarkViewModelJavaLangObjectNull = (bookmarkViewModel) != (null);



                if (bookmarkViewModelJavaLangObjectNull) {



                    bookmarkViewModelGetEventDelegate = bookmarkViewModel.getEventDelegate();


                    if (bookmarkViewModelGetEventDelegate != null) {
                        bookmarkViewModelGetEventDelegate.onDeleteClicked();
                    }
                }
                break;
            }
            case 3: { 
                // bookmarkViewModel != null
                boolean bookmarkViewModelJavaLangObjectNull = false;
                // bookmarkViewModel
                BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
                // bookmarkViewModel.getEventDelegate()
                EventDelegate bookmarkViewModelGetEventDelegate = null;
                // bookmarkViewModel != null
                bookmarkViewModelJavaLangObjectNull = (bookmarkViewModel) != (null);



                if (bookmarkViewModelJavaLangObjectNull) {



                    bookmarkViewModelGetEventDelegate = bookmarkViewModel.getEventDelegate();


                    if (bookmarkViewModelGetEventDelegate != null) {
                        bookmarkViewModelGetEventDelegate.onCancelClicked();
                    }
                }
                break;
            }
            // Index 4, from link4, is the only path to onShareClicked.
            case 4: { 
                // bookmarkViewModel != null
                boolean bookmarkViewModelJavaLangObjectNull = false;
                // bookmarkViewModel
                BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
                // bookmarkViewModel.getEventDelegate()
                EventDelegate bookmarkViewModelGetEventDelegate = null;
                // bookmarkViewModel != null
                bookmarkViewModelJavaLangObjectNull = (bookmarkViewModel) != (null);



                if (bookmarkViewModelJavaLangObjectNull) {



                    bookmarkViewModelGetEventDelegate = bookmarkViewModel.getEventDelegate();


                    if (bookmarkViewModelGetEventDelegate != null) {
                        bookmarkViewModelGetEventDelegate.onShareClicked();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
