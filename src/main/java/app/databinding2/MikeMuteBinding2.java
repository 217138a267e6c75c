/*
 * Binds a mute layout, taken from the base binding, and a status text so that clicks on either go
 * through an IndexedClickListener to onItemClick, which posts MIKE_MUTE to the current
 * LiveBroadcastViewModel if one is set. Pending work is kept as bits in mDirtyFlags, read and
 * written only under a lock on this: setMicAction and invalidateAll set bits and request a rebind,
 * and executeBindings takes and clears the bits before applying what they mark.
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

import app.ui.listeners.IndexedClickListener;
import live.viewmodel.LiveBroadcastViewModel;

public class MikeMuteBinding2 extends MikeBaseBinding implements IndexedClickListener.ItemClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1;
    // views
    @NonNull
    private final TextView statusText;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public MikeMuteBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // mapBindings returns the two views as an array: index 0 the mute layout, index 1 the
        // status text.
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MikeMuteBinding2(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        super(dataBindingComponent, root, 0, (LinearLayout) bindings[0]);
        this.muteLayout.setTag(null);
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        setRootTag(root);
        // Index 1 tags clicks from the mute layout and index 2 clicks from the status text;
        // onItemClick switches on these numbers.
        this.mCallback1 = new IndexedClickListener(this, 1);
        this.mCallback2 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int position, View view) {
        switch(position) {
            case 1: {
                // Copies the view model once so the null check and the call use the same
                // reference; with none set, a click does nothing.
                LiveBroadcastViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.postEventType(LiveBroadcastViewModel.EventType.MIKE_MUTE);
                }
                break;
            }
            case 2: {
                LiveBroadcastViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModel.postEventType(LiveBroadcastViewModel.EventType.MIKE_MUTE);
                }
            }
        }
    }

    public void setMicAction(@Nullable LiveBroadcastViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // 24 is the id setVariable matches, so both paths store the view model the same way.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0x2 attaches the listeners and only invalidateAll sets it, so they are attached
        // on the first binding and after each later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            // setOnClickListener
            this.muteLayout.setOnClickListener(mCallback1);
            this.statusText.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setMicAction((LiveBroadcastViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
