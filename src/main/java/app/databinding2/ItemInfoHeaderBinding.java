/*
 * Binds an info header row to an EpisodeListAdapter (choice) and a MyLikedClipViewModel (info),
 * observing three LiveData from info and updating the choice header, the list's visibility and
 * adapter, and an optional stub. The setters and the LiveData callbacks set bits in mDirtyFlags;
 * executeBindings takes a snapshot of them, re-reads only the affected values, derives one more
 * bit from hasClips, then applies the views. Clicks on the title reach onItemClick, which asks
 * info to play all. The stub's inner binding receives the click listener only once it is inflated,
 * and it is rebound at the end of each pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;
import liked.clip.viewmodel.EpisodeListAdapter;
import liked.clip.viewmodel.MyLikedClipViewModel;
import app.ui.listeners.IndexedClickListener;

public class ItemInfoHeaderBinding extends InfoHeaderChoiceBinding3 implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Dirty bits: 0x1 showRetry, 0x2 clipCountText, 0x4 hasClips, 0x8 choice set, 0x10 info set,
     * 0x20 full rebind; 0x80 is added only to the local copy in executeBindings, when hasClips is
     * true.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six slots: 0 is the root, 1 to 3 are views found by tag, and 4 and 5 are found by ID;
        // there are no included layouts.
        sViewsWithIds.put(R.id.topStackViewStub, 4);
        sViewsWithIds.put(R.id.img_play_all, 5);
    }

    public ItemInfoHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemInfoHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed LiveData slots: 0 showRetry, 1 clipCountText, 2 hasClips. The ViewStub is
        // wrapped in a proxy so a binding can be attached when it inflates.
        super(bindingComponent, root, 3,
                ((TextView) bindings[2]), ((InfoHeaderChoiceView) bindings[1]), ((ImageView) bindings[5]), ((RecyclerView) bindings[3]),
                new ViewStubProxy((ViewStub) bindings[4]));
        this.titleText.setTag(null);
        this.headerChoice.setTag(null);
        this.mboundView0 = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.list.setTag(null);
        // Links the stub's future binding back to this one, so the stub can be bound when it
        // inflates.
        this.stubContainer.setContainingBinding(this);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits count; the stub's inner binding is not checked here.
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
            // 0x20 lies in the masks 0x37, 0x31, 0x30, 0x28 and 0x20, so setting it alone re-runs
            // each of those updates.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each observed slot to its own dirty bit; an unknown slot is ignored.
        switch (localFieldId) {
            case 0:
                return onShowAllChanged((LiveData<Boolean>) object, fieldId);
            case 1:
                return onTitleChanged((LiveData<String>) object, fieldId);
            case 2:
                return onEnabledChanged((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onShowAllChanged(LiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTitleChanged(LiveData<String> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onEnabledChanged(LiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // The source id is not checked because only one listener is created; nothing happens while
        // info is null.
        final MyLikedClipViewModel infoViewModel = mInfo;
        if (!(infoViewModel == null)) {
            infoViewModel.playAll(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // Ids 1 and 53 match the notifyPropertyChanged ids used in setChoice and setInfo; any
        // other id returns false.
        if (1 == variableId) {
            setChoice((EpisodeListAdapter) variableValue);
        } else if (53 == variableId) {
            setInfo((MyLikedClipViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChoice(@Nullable EpisodeListAdapter Choice) {
        this.mChoice = Choice;
        synchronized (this) {
            // Bit 0x8 only affects the list adapter and does not enter the 0x37 block.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setInfo(@Nullable MyLikedClipViewModel Info) {
        this.mInfo = Info;
        synchronized (this) {
            // Bit 0x10 re-reads everything taken from info, including the click listener sent to
            // the stub.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take the snapshot and clear it under the lock, so changes made during the pass are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EpisodeListAdapter choiceEpisodeListAdapter = mChoice;
        MyLikedClipViewModel infoViewModel = mInfo;
        View.OnClickListener infoViewModelClickListener = null;
        boolean infoViewModelShowRetryLiveDataValueBooleanVisibleInfoViewModelHasClipsLiveDataValueInt0 = false;
        String infoViewModelClipCountTextLiveDataValue = null;
        boolean infoViewModelHasClipsLiveDataValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> infoViewModelShowRetryLiveData = null;
        boolean infoViewModelShowRetryLiveDataValueBoolean = false;
        androidx.lifecycle.LiveData<java.lang.String> infoViewModelClipCountTextLiveData = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> infoViewModelHasClipsLiveData = null;

        // 0x37 covers the three LiveData bits, info and a full rebind; a change of choice alone
        // skips this block.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (infoViewModel != null) {
                    // read info.clickListener
                    infoViewModelClickListener = infoViewModel.getClickListener();
                }
            }
            // Reads showRetry when it or info changed. The value is inverted, so a null LiveData
            // or a null value gives true.
            if ((dirtyFlags & 0x31L) != 0) {

                if (infoViewModel != null) {
                    // read info.showRetry
                    infoViewModelShowRetryLiveData = infoViewModel.getShowRetry();
                }
                updateLiveDataRegistration(0, infoViewModelShowRetryLiveData);

                // read !safeUnbox(info.showRetry.getValue())
                infoViewModelShowRetryLiveDataValueBoolean = !ViewDataBinding.safeUnbox(
                        infoViewModelShowRetryLiveData != null ? infoViewModelShowRetryLiveData.getValue() : null);
            }
            // clipCountText and hasClips are re-read and re-registered each time this block runs,
            // even when only showRetry changed.
            if (infoViewModel != null) {
                // read info.clipCountText
                infoViewModelClipCountTextLiveData = infoViewModel.getClipCountText();
                // read info.hasClips
                infoViewModelHasClipsLiveData = infoViewModel.getHasClips();
            }
            updateLiveDataRegistration(1, infoViewModelClipCountTextLiveData);
            updateLiveDataRegistration(2, infoViewModelHasClipsLiveData);

            if (infoViewModelClipCountTextLiveData != null) {
                // read info.clipCountText.getValue()
                infoViewModelClipCountTextLiveDataValue = infoViewModelClipCountTextLiveData.getValue();
            }
            if (infoViewModelHasClipsLiveData != null) {
                // read safeUnbox(info.hasClips.getValue())
                infoViewModelHasClipsLiveDataValue = ViewDataBinding.safeUnbox(infoViewModelHasClipsLiveData.getValue());
            }
            // Adds 0x80 to the local copy when hasClips is true, so the showRetry read below runs
            // whenever clips exist.
            if ((dirtyFlags & 0x37L) != 0) {
                if (infoViewModelHasClipsLiveDataValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }
        // Reads showRetry again when hasClips is true, so the header gets a current value even if
        // showRetry's own bit was not set; for example, a change to clipCountText alone (0x2) with
        // hasClips true still reads showRetry.
        if ((dirtyFlags & 0x80L) != 0) {

            if (infoViewModel != null) {
                // read info.showRetry
                infoViewModelShowRetryLiveData = infoViewModel.getShowRetry();
            }
            updateLiveDataRegistration(0, infoViewModelShowRetryLiveData);

            // read !safeUnbox(info.showRetry.getValue())
            infoViewModelShowRetryLiveDataValueBoolean = !ViewDataBinding.safeUnbox(
                    infoViewModelShowRetryLiveData != null ? infoViewModelShowRetryLiveData.getValue() : null);
        }
        // The header flag equals the inverted showRetry only when hasClips is true and stays false
        // otherwise: hasClips true with showRetry false gives true, while hasClips false gives
        // false whatever showRetry is.
        if ((dirtyFlags & 0x37L) != 0 && infoViewModelHasClipsLiveDataValue) {
            infoViewModelShowRetryLiveDataValueBooleanVisibleInfoViewModelHasClipsLiveDataValueInt0 = infoViewModelShowRetryLiveDataValueBoolean;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.titleText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x37L) != 0) {
            InfoHeaderChoiceBindings.setChoiceHeader(this.headerChoice, infoViewModelShowRetryLiveDataValueBooleanVisibleInfoViewModelHasClipsLiveDataValueInt0, infoViewModelClipCountTextLiveDataValue, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // List visibility follows the inverted showRetry alone and does not depend on
            // hasClips.
            this.list.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(infoViewModelShowRetryLiveDataValueBoolean));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.list.setAdapter(choiceEpisodeListAdapter);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Variable 12 can only be set on an inflated stub, and it is sent only when info
            // changes or on a full rebind.
            if (this.stubContainer.isInflated()) {
                this.stubContainer.getBinding().setVariable(12, infoViewModelClickListener);
            }
        }
        // Runs the stub binding's pending work in this same pass whenever that binding exists.
        if (this.stubContainer.getBinding() != null) {
            executeBindingsOn(stubContainer.getBinding());
        }
    }
}
