/*
 * Binds a microphone mute control: a LinearLayout container holding a TextView, and a tap on
 * either posts the MIKE_MUTE event to a LiveBroadcastViewModel. The constructor creates two
 * IndexedClickListener wrappers, id 1 for the container and id 2 for the text, and marks the
 * binding dirty so the first executeBindings attaches them. onItemClick reads the current view
 * model at tap time, so setViewModel only updates the field and rebinding never reattaches the
 * listeners. mDirtyFlags is read and written only while synchronized on this.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.listeners.IndexedClickListener;

public class MicMuteBinding extends LinearLayoutBinding  implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final android.widget.TextView tvMicMute;

    @Override
    public final void onItemClick(int callbackId, android.view.View callbackArg_0) {
        // Both ids post the same MIKE_MUTE event, so tapping the container or the text has the
        // same effect.
        switch(callbackId) {
            case 2: {
                // viewModel
                live.viewmodel.LiveBroadcastViewModel viewModel1 = mViewModel;
                // Taps that arrive before a view model is set are ignored without error.
                if (viewModel1 != null) {
                    live.viewmodel.LiveBroadcastViewModel.EventType TmpEventsMIKE_MUTE1 = live.viewmodel.LiveBroadcastViewModel.EventType.MIKE_MUTE;
                    viewModel1.postEventType(TmpEventsMIKE_MUTE1);
                }
                break;
            }
            case 1: {
                // viewModel
                live.viewmodel.LiveBroadcastViewModel viewModel1 = mViewModel;
                if (viewModel1 != null) {
                    live.viewmodel.LiveBroadcastViewModel.EventType TmpEventsMIKE_MUTE = live.viewmodel.LiveBroadcastViewModel.EventType.MIKE_MUTE;
                    viewModel1.postEventType(TmpEventsMIKE_MUTE);
                }
                break;
            }
        }
    }
    public MicMuteBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the container handed to the superclass and index 1 is the mute
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MicMuteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        this.tvMicMute = (android.widget.TextView) bindings[1];
        this.tvMicMute.setTag(null);
        setRootTag(root);
        // executeBindings attaches id 2 to tvMicMute and id 1 to the container; the ids only pick
        // which switch case runs, since both cases act alike.
        mCallback4 = new IndexedClickListener(this, 2);
        mCallback5 = new IndexedClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with 0x2 so the first pass attaches
        // both wrappers.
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
        // Only variable id 24 is handled; any other id returns false and changes nothing.
        if (24 == variableId) {
            setViewModel((live.viewmodel.LiveBroadcastViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable live.viewmodel.LiveBroadcastViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so this rebind changes no views; the new
            // model takes effect through onItemClick reading mViewModel.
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
            // Clearing inside the lock keeps a concurrent setViewModel from having its bit wiped
            // before it is seen.
            mDirtyFlags = 0;
        }
        // Listeners are set only on an invalidateAll pass; later passes triggered by setViewModel
        // skip this.
        if ((dirtyFlags & 0x2L) != 0) {

            this.container.setOnClickListener(mCallback5);
            this.tvMicMute.setOnClickListener(mCallback4);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidateAll
    flag mapping end*/

}
