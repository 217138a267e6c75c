/*
 * Binds a channel-info screen whose NestedScrollView root holds a ConstraintLayout with three
 * included layouts, each with its own child binding. The ChannelInfoTabViewModel given to setItem
 * or setVariable is pushed into all three includes by executeBindings, which then runs each
 * include's pending bindings. Dirty flags guarded by this object record what changed.
 * invalidateAll, hasPendingBindings and setLifecycleOwner fan out to the includes so they stay in
 * step with the parent.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.naver.naveraudio.R;

import channelinfo.ChannelInfoTabViewModel;

public class ChannelInfoBinding3 extends NestedScrollBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are five binding slots: 0 is the scroll root, 1 is the ConstraintLayout, and 2 to
        // 4 are the included layouts, whose names and layout IDs are listed in the same order.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1,
                new String[]{"layout_channel_info_description", "layout_channel_info_list", "layout_channel_info_recommend"},
                new int[]{2, 3, 4},
                new int[]{R.layout.layout_channel_info_description, R.layout.layout_channel_info_list, R.layout.layout_channel_info_recommend});
        sViewsWithIds = null;
    }

    // Dirty flags: 0x1 list include, 0x2 recommend include, 0x4 description include,
    // 0x8 item, 0x10 full rebind
    private long mDirtyFlags = -1L;

    public ChannelInfoBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChannelInfoBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local fields watched by onFieldChange, one for each included
        // binding.
        super(bindingComponent, root, 3
                , (ConstraintLayout) bindings[1]
                , (FoldingTextBinding) bindings[2]
                , (ChannelInfoBindingBase) bindings[3]
                , (ListBaseBinding) bindings[4]
                , (NestedScrollView) bindings[0]
        );
        this.rootLayout.setTag(null);
        // Registering each include as a contained binding ties its rebind requests to this
        // binding.
        setContainedBinding(this.headerContent);
        setContainedBinding(this.footerContent);
        setContainedBinding(this.contentBody);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so it discards any pending bits; 0x10 alone forces
            // the item to be pushed again in executeBindings.
            mDirtyFlags = 0x10L;
        }
        headerContent.invalidateAll();
        footerContent.invalidateAll();
        contentBody.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerContent.hasPendingBindings()) {
            return true;
        }
        if (footerContent.hasPendingBindings()) {
            return true;
        }
        if (contentBody.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the same id that setItem reports through notifyPropertyChanged. Any other id
        // leaves state untouched and returns false.
        if (24 == variableId) {
            setItem((ChannelInfoTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ChannelInfoTabViewModel Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerContent.setLifecycleOwner(lifecycleOwner);
        footerContent.setLifecycleOwner(lifecycleOwner);
        contentBody.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 map to the ListBaseBinding, FoldingTextBinding and
        // ChannelInfoBindingBase includes. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeList((ListBaseBinding) object, fieldId);
            case 1 :
                return onChangeRecommend((FoldingTextBinding) object, fieldId);
            case 2 :
                return onChangeDescription((ChannelInfoBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDescription(ChannelInfoBindingBase ViewModel, int fieldId) {
        // Only fieldId 0, the id for a whole-object change, marks the include dirty. A change to a
        // single property returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeList(ListBaseBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecommend(FoldingTextBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means a change that arrives while
        // bindings run sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelInfoTabViewModel item = mItem;

        // 0x18 is item (0x8) plus full rebind (0x10). After setItem alone the flags are 0x8, so
        // the item is pushed. After an include change only, such as 0x1, the test fails and the
        // item is not re-sent.
        if ((dirtyFlags & 0x18L) != 0) {
            // every included layout is bound to the same item
            this.headerContent.setModel(item);
            this.footerContent.setViewModel(item);
            this.contentBody.setViewModel(item);
        }
        executeBindingsOn(headerContent);
        executeBindingsOn(footerContent);
        executeBindingsOn(contentBody);
    }
}
