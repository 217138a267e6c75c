/*
 * Shows or hides a text view and a recycler view according to a Boolean LiveData exposed by the
 * bound SyncScriptViewModel, and sends clicks on that text view to the ChapterPlayerViewModel's
 * speed-setting action. The setters and the LiveData observer OR bits into mDirtyFlags and request
 * a rebind. executeBindings takes and clears those flags, re-reads the Boolean, re-registers its
 * LiveData in slot 0 and applies the resulting visibility. The view model is read only when a
 * click arrives, so replacing it changes no views.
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
import androidx.lifecycle.LiveData;

import app.player.ChapterPlayerViewModel;
import app.synebex.SyncScriptViewModel;
import app.ui.listeners.IndexedClickListener;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.UntouchableRecyclerView;

public class FadingEdgeBinding extends BindingBase implements IndexedClickListener.ItemClickHandler  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3, the fading-edge layout, is located by this id; the constructor casts all four
        // entries, 0 to 3, of the array that mapBindings returns.
        sViewsWithIds.put(R.id.script_edge_gradient, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener clickListener;
    // dirty flags: 0x1 item.autoScrollAvailable, 0x2 viewModel, 0x4 item, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public FadingEdgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FadingEdgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 matches the single LiveData slot, 0, that executeBindings
        // registers for autoScrollAvailable.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (FadingEdgeLayout) bindings[3]
            , (UntouchableRecyclerView) bindings[1]
            );
        this.textView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both the listener mask and the 0xd visibility mask, so a full rebind
                // reapplies the listener and the visibility.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bit 0x2 on its own still counts as pending, even though no step in executeBindings
            // reacts to it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the same ones that setViewModel and setItem pass to notifyPropertyChanged;
        // any other id leaves the binding unchanged and returns false.
        if (38 == variableId) {
            setViewModel((ChapterPlayerViewModel) variable);
        }
        else if (43 == variableId) {
            setItem((SyncScriptViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChapterPlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in none of the masks in executeBindings, because onItemClick reads the view
            // model afresh on each click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable SyncScriptViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // 0x4 is inside the 0xd mask, so a new item makes the next pass re-read its
            // autoScrollAvailable LiveData and move the slot-0 observer onto it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View v) {
        // viewModel
        ChapterPlayerViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // With no view model bound, the click is ignored.
        if (viewModelJavaLangObjectNull) {
            viewModel.showSpeedSetting();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(LiveData<Boolean> Data, int fieldId) {
        // Only fieldId 0 marks the Boolean as dirty; any other id returns false, and the library
        // then requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives while binding
        // runs sets a fresh bit and causes another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailable = null;
        boolean itemAutoScrollAvailable = false;
        Boolean androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailableGetValue = null;
        SyncScriptViewModel item = this.item;
        int viewVISIBLEViewGONE = 0;

        // 0xd is 0x1 (the Boolean changed), 0x4 (new item) and 0x8 (full rebind). For example,
        // when the LiveData emits, onChangeData sets 0x1, this block runs, and both views are
        // updated.
        if ((dirtyFlags & 0xdL) != 0) {

                // read item.autoScrollAvailable
                if (item != null) {
                    // read item.getAutoScrollAvailable()
                    androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailable = item.getAutoScrollAvailable();
                }
                // When the item is null this passes null, which drops the observer on any earlier
                // item's LiveData.
                updateLiveDataRegistration(0, androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailable);

                if (androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailable != null) {
                    // read item.autoScrollAvailable.getValue()
                    androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailableGetValue = androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailable.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a null item, or a LiveData with no
                // value yet, hides both views.
                itemAutoScrollAvailable = ViewDataBinding.safeUnbox(androidxLifecycleLiveDataJavaLangBooleanItemAutoScrollAvailableGetValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(itemAutoScrollAvailable) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read safeUnbox(item.autoScrollAvailable.getValue()) ? View.VISIBLE : View.GONE
            viewVISIBLEViewGONE = ((itemAutoScrollAvailable) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes, so it is set only on a full rebind.
            this.textView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.textView.setVisibility(viewVISIBLEViewGONE);
            this.recyclerView.setVisibility(viewVISIBLEViewGONE);
        }
    }
}
