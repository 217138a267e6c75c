/*
 * Binds a bookmark screen made of an info header, a RecyclerView and a view stub, fed by an
 * AudiobookBookmarkAdapter and an AudiobookBookmarkViewModel. Setters and LiveData callbacks only
 * set bits in dirtyFlags and request a rebind. executeBindings then snapshots and clears those
 * bits under the lock and updates just the views whose inputs changed. The header flag is true
 * only when bookmarks exist and the status is not visible, and an inflated stub's binding receives
 * the row model's click listener.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import app.bookmark.audiobook.AudiobookBookmarkAdapter;
import app.bookmark.audiobook.AudiobookBookmarkViewModel;
import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

public class ChoiceListBinding extends InfoHeaderPairBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bits are 0x1 status visible, 0x2 has bookmarks, 0x4 count text, 0x8 header model, 0x10 row
     * model and 0x20 full refresh. The starting value -1 marks everything pending until
     * invalidateAll narrows it to 0x20.
     */
    private long dirtyFlags = -1L;
    static {
        // The stub found by this id lands at index 3 of the array from mapBindings. The
        // constructor reads indexes 0 to 2 as the root, the header and the list.
        viewIds.put(R.id.stubView, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ChoiceListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ChoiceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData slots, 0 to 2, that are used by
        // updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (InfoHeaderChoiceView) bindings[1]
            , (RecyclerView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[3])
            );
        this.infoHeader.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        // Links a binding created when the stub inflates to this one, so executeBindings can hand
        // it variable 12 and run its pending bindings.
        this.stubView.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because every mask tested in executeBindings (0x37,
                // 0x31, 0x30, 0x28) contains 0x20.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than 1 and 53 return false. A value of the wrong type fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setHeaderModel((AudiobookBookmarkAdapter) variable);
        }
        else if (53 == variableId) {
            setRowModel((AudiobookBookmarkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is status visible, 1 is
        // has bookmarks and 2 is count text.
        switch (localFieldId) {
            case 0 :
                return h((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return g((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return f((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean f(androidx.lifecycle.LiveData<java.lang.String> object, int fieldId) {
        // Only fieldId 0 marks the value dirty, and returning true lets the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean g(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean h(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderModel(@Nullable AudiobookBookmarkAdapter HeaderModel) {
        this.headerModel = HeaderModel;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setRowModel(@Nullable AudiobookBookmarkViewModel RowModel) {
        this.rowModel = RowModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so a change that arrives during the
            // rest of this pass sets fresh bits instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudiobookBookmarkAdapter headerModel = this.headerModel;
        AudiobookBookmarkViewModel rowModel = this.rowModel;
        boolean headerVisibility = false;
        LiveData<Boolean> rowModelStatusVisible = null;
        Boolean rowModelStatusVisibleGetValue = null;
        boolean statusNotVisible = false;
        boolean rowModelHasBookmarksGetValue = false;
        String rowModelBookmarkCountTextGetValue = null;
        View.OnClickListener rowModelClickListener = null;

        // 0x37 holds every input bit except 0x8. A change of the adapter alone therefore skips all
        // row-model reads.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x30L) != 0 && rowModel != null) {
                rowModelClickListener = rowModel.getClickListener();
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (rowModel != null) {
                    rowModelStatusVisible = rowModel.getStatusVisible();
                }
                updateLiveDataRegistration(0, rowModelStatusVisible);
                if (rowModelStatusVisible != null) {
                    rowModelStatusVisibleGetValue = rowModelStatusVisible.getValue();
                }
                // safeUnbox turns a null Boolean into false. A missing model or an unset LiveData
                // therefore makes statusNotVisible true.
                statusNotVisible = !ViewDataBinding.safeUnbox(rowModelStatusVisibleGetValue);
            }
            LiveData<Boolean> rowModelHasBookmarks = null;
            LiveData<String> rowModelBookmarkCountText = null;
            if (rowModel != null) {
                rowModelHasBookmarks = rowModel.getHasBookmarks();
                rowModelBookmarkCountText = rowModel.getBookmarkCountText();
            }
            // Registering on each pass keeps the observers on the current row model's LiveData. A
            // null model clears the slots.
            updateLiveDataRegistration(1, rowModelHasBookmarks);
            updateLiveDataRegistration(2, rowModelBookmarkCountText);
            rowModelHasBookmarksGetValue = ViewDataBinding.safeUnbox(rowModelHasBookmarks != null ? rowModelHasBookmarks.getValue() : null);
            rowModelBookmarkCountTextGetValue = rowModelBookmarkCountText != null ? rowModelBookmarkCountText.getValue() : null;
            // 0x80: the header depends on the status value as well
            if ((dirtyFlags & 0x37L) != 0) {
                if (rowModelHasBookmarksGetValue) {
                        // These bits change only the local copy and not the field, so they steer
                        // the rest of this pass and are gone by the next one.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // The status is read again even when only 0x2 or 0x4 changed, so headerVisibility never
        // uses the default false.
        if ((dirtyFlags & 0x80L) != 0) {
            if (rowModel != null) {
                rowModelStatusVisible = rowModel.getStatusVisible();
            }
            updateLiveDataRegistration(0, rowModelStatusVisible);
            if (rowModelStatusVisible != null) {
                rowModelStatusVisibleGetValue = rowModelStatusVisible.getValue();
            }
            statusNotVisible = !ViewDataBinding.safeUnbox(rowModelStatusVisibleGetValue);
        }
        // For example, has bookmarks true and status visible false give headerVisibility true.
        // With no bookmarks, headerVisibility stays false whatever the status is.
        if ((dirtyFlags & 0x37L) != 0 && rowModelHasBookmarksGetValue) {
            headerVisibility = statusNotVisible;
        }
        if ((dirtyFlags & 0x37L) != 0) {
            InfoHeaderChoiceBindings.setChoiceHeader(this.infoHeader, headerVisibility, rowModelBookmarkCountTextGetValue, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(statusNotVisible));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The header model serves as the list's adapter. It is set again only when it was
            // replaced or on a full refresh.
            this.recyclerView.setAdapter(headerModel);
        }
        if ((dirtyFlags & 0x30L) != 0 && this.stubView.isInflated()) {
            // The stub has a binding only after inflation, so the listener can only be passed in
            // then.
            this.stubView.getBinding().setVariable(12, rowModelClickListener);
        }
        if (this.stubView.getBinding() != null) {
            // Runs the stub binding's pending updates in the same pass as this one.
            ViewDataBinding.executeBindingsOn(this.stubView.getBinding());
        }
    }
}
