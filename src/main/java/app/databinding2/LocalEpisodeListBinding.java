/*
 * Binds a list of local episodes under an info header, plus a view stub, all driven by one
 * MyParticipationClipViewModel. setItem and five LiveData callbacks set bits in dirtyFlags and
 * request a rebind. executeBindings snapshots and clears those bits and updates only the views
 * whose inputs changed. The list receives its episodes, total count, event delegate and load-more
 * callback in one call, and the header gets the count title plus a flag that is true only when
 * episodes exist and the item is not active. The stub's binding gets the item's view stub delegate
 * as variable 12.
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;
import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.RecyclerViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.eldelia.MyParticipationClipViewModel;
import app.channel.LoadMoreController;
import app.playhistory.list.PlayHistoryView;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;

import java.util.List;

public class LocalEpisodeListBinding extends InfoHeaderItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bits are 0x1 active, 0x2 episodes, 0x4 count title, 0x8 has episodes, 0x10 total count, 0x20
     * item and 0x40 full refresh. 0x80 and 0x100 are set only on the local copy in
     * executeBindings.
     */
    private long dirtyFlags = -1L;
    static {
        viewIds.put(R.id.stubView, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public LocalEpisodeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private LocalEpisodeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observed slots, 0 to 4, one for each LiveData read in executeBindings.
        super(bindingComponent, root, 5
            , (InfoHeaderChoiceView) bindings[1]
            , (RecyclerView) bindings[2]
            , new ViewStubProxy((ViewStub) bindings[3])
            );
        this.infoHeader.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.stubView.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough because every mask in executeBindings (0x7f, 0x72, 0x6d,
                // 0x61, 0x60) includes it.
                dirtyFlags = 0x40L;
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
        // Only id 53 is accepted. It routes to setItem and is the same id passed to
        // notifyPropertyChanged.
        if (53 == variableId) {
            setItem((MyParticipationClipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are 0 active, 1 episodes, 2 count title, 3 has episodes and 4 total count. Slot 3
        // is handled by e, which sets 0x8.
        switch (localFieldId) {
            case 0 :
                return f((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return g((androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO>>) object, fieldId);
            case 2 :
                return h((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return e((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return j((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean e(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean f(androidx.lifecycle.LiveData<java.lang.Boolean> object, int fieldId) {
        // Each helper reacts only to fieldId 0 and returns true so that the base class schedules a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean g(androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.LocalEpisodeVO>> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean h(androidx.lifecycle.LiveData<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean j(androidx.lifecycle.MutableLiveData<java.lang.Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable MyParticipationClipViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings, so a new item refreshes every bound
            // view.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a change that arrives mid-pass sets
            // fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MyParticipationClipViewModel item = this.item;
        boolean visibility = false;
        View.OnClickListener itemClickListener = null;
        PlayHistoryView itemEventDelegate = null;
        LoadMoreController itemLoadingCallback = null;
        List<LocalEpisodeVO> itemEpisodes = null;
        int itemTotalCountLiveDataGetValue = 0;
        LiveData<Boolean> itemIsActive = null;
        Boolean itemActiveValue = null;
        boolean itemNotActive = false;
        String itemCountTitleGetValue = null;
        boolean itemHasEpisodesGetValue = false;

        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x60L) != 0 && item != null) {
                // The stub listener is read only when the item changes or on a full refresh.
                itemClickListener = item.getViewStubDelegate();
            }
            if ((dirtyFlags & 0x72L) != 0) {
                MutableLiveData<List<LocalEpisodeVO>> itemEpisodesLiveData = null;
                LiveData<Integer> itemTotalCountLiveData = null;
                // All four values come from the same item, so the list's data, count, delegate and
                // callback change together. A null item leaves them null.
                if (item != null) {
                    itemEventDelegate = item.getEventDelegate();
                    itemEpisodesLiveData = item.getEpisodesLiveData();
                    itemTotalCountLiveData = item.getTotalCountLiveData();
                    itemLoadingCallback = item.getLoadingCallback();
                }
                updateLiveDataRegistration(1, itemEpisodesLiveData);
                updateLiveDataRegistration(4, itemTotalCountLiveData);
                itemEpisodes = itemEpisodesLiveData != null ? itemEpisodesLiveData.getValue() : null;
                // A null LiveData or value gives a total count of 0.
                itemTotalCountLiveDataGetValue = ViewDataBinding.safeUnbox(itemTotalCountLiveData != null ? itemTotalCountLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (item != null) {
                    itemIsActive = item.isActive();
                }
                updateLiveDataRegistration(0, itemIsActive);
                if (itemIsActive != null) {
                    itemActiveValue = itemIsActive.getValue();
                }
                // Null unboxes to false, so an unset active flag makes itemNotActive true.
                itemNotActive = !ViewDataBinding.safeUnbox(itemActiveValue);
            }
            if ((dirtyFlags & 0x6dL) != 0) {
                LiveData<String> itemCountTitle = null;
                LiveData<Boolean> itemHasEpisodes = null;
                if (item != null) {
                    itemCountTitle = item.getCountTitle();
                    itemHasEpisodes = item.getHasEpisodes();
                }
                updateLiveDataRegistration(2, itemCountTitle);
                updateLiveDataRegistration(3, itemHasEpisodes);
                itemCountTitleGetValue = itemCountTitle != null ? itemCountTitle.getValue() : null;
                itemHasEpisodesGetValue = ViewDataBinding.safeUnbox(itemHasEpisodes != null ? itemHasEpisodes.getValue() : null);
                // 0x100: the header depends on the active value as well
                if ((dirtyFlags & 0x6dL) != 0) {
                    if (itemHasEpisodesGetValue) {
                            // Only the local copy changes, and these bits steer the rest of this
                            // pass.
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        // The active flag is read again even when only the title or has-episodes bit changed, so
        // visibility never uses the default false.
        if ((dirtyFlags & 0x100L) != 0) {
            if (item != null) {
                itemIsActive = item.isActive();
            }
            updateLiveDataRegistration(0, itemIsActive);
            if (itemIsActive != null) {
                itemActiveValue = itemIsActive.getValue();
            }
            itemNotActive = !ViewDataBinding.safeUnbox(itemActiveValue);
        }
        // For example, hasEpisodes true and active false give visibility true. hasEpisodes false
        // leaves visibility false whatever the active flag is.
        if ((dirtyFlags & 0x6dL) != 0 && itemHasEpisodesGetValue) {
            visibility = itemNotActive;
        }
        if ((dirtyFlags & 0x6dL) != 0) {
            InfoHeaderChoiceBindings.setChoiceHeader(this.infoHeader, visibility, itemCountTitleGetValue, null, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The list's visibility follows itemNotActive and is re-evaluated whenever the active
            // flag or the item changes.
            this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(itemNotActive));
        }
        if ((dirtyFlags & 0x72L) != 0) {
            // Runs when the episodes, the total count or the item changed.
            RecyclerViewBindings.setItems(this.recyclerView, itemEpisodes, itemTotalCountLiveDataGetValue, itemEventDelegate, itemLoadingCallback);
        }
        if ((dirtyFlags & 0x60L) != 0 && this.stubView.isInflated()) {
            // Only an inflated stub has a binding that can take variable 12.
            this.stubView.getBinding().setVariable(12, itemClickListener);
        }
        if (this.stubView.getBinding() != null) {
            // Runs the stub binding's pending updates in the same pass as this one.
            ViewDataBinding.executeBindingsOn(this.stubView.getBinding());
        }
    }
}
