/*
 * Binds a live-broadcast metadata popup to two variables. The id is formatted as a relative date
 * into a scheduled-date message, and the expanded flag switches between the content group and that
 * message. Each setter records its value, sets its dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose inputs
 * changed. No LiveData is observed, so the local field count is 0 and onFieldChange never reports
 * a change.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;

import app.util2.DateUtils2;

public class LayoutMoreDialogLiveMetadataBinding extends PopupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The on-air dot and label have IDs but no binding expressions; mapBindings places them at
        // slots 3 and 4 of a five-slot array.
        sViewsWithIds.put(R.id.dot_live_onair, 3);
        sViewsWithIds.put(R.id.tv_live_onair, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutMoreDialogLiveMetadataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutMoreDialogLiveMetadataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.groupContent.setTag(null);
        // The root ConstraintLayout sits in slot 0 and has no field in the parent class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll replaces all bits with 0x4, which is in both the 0x5 and 0x6
                // masks, so the first pass sets both the text and the visibility.
                mDirtyFlags = 0x4L;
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
            // 19 is the variable id of id and 17 that of expanded; any other id changes nothing
            // and returns false.
            if (19 == variableId) {
                setId((java.lang.Long) variable);
            }
            else if (17 == variableId) {
                setExpanded((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setId(@Nullable java.lang.Long Id) {
        this.mId = Id;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable java.lang.Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long id = mId;
        java.lang.Boolean expanded = mExpanded;
        java.lang.String tvMessageText = null;
        int groupContentVisibility = 0;
        int tvMessageVisibility = 0;
        if ((dirtyFlags & 0x5L) != 0) {
            // Runs on bit 0x1 or 0x4; safeUnbox turns a null id into 0 before the relative date
            // text is put into the format string.
            tvMessageText = tvMessage.getResources().getString(R.string.format_more_dialog_live_scheduled_date, DateUtils2.getRelativeDateText(ViewDataBinding.safeUnbox(id)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null expanded unboxes to false, so the message shows and the group stays hidden
            // until the flag is set to true.
            boolean expandedValue = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= expandedValue ? 0x50L : 0x28L;
            }
            // the content group is shown while expanded, the message otherwise
            groupContentVisibility = expandedValue ? View.VISIBLE : View.GONE;
            tvMessageVisibility = expandedValue ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                this.groupContent.setVisibility(groupContentVisibility);
                this.tvMessage.setVisibility(tvMessageVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.tvMessage, tvMessageText);
        }
    }
    /**
     * All bits start set; the constructor's invalidateAll narrows them to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): id
        flag 1 (0x2L): expanded
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
