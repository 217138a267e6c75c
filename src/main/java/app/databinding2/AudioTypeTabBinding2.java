/*
 * Binds a two-tab header to a MainTabViewModel. The current MainTab decides which of the left and
 * right TextViews gets the selected background drawable and text color. Tapping a tab calls
 * selectTab with CHANNEL or AUDIOBOOK. setItem and changes to the item's tab LiveData each set a
 * bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object lock, re-registers the LiveData and repaints both tabs. Click listeners are attached
 * only on a full invalidation, and they read the current item when clicked.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import app.history.MainTabViewModel;
import app.ui.listeners.IndexedClickListener;
import livedata.ObservableValue;

/**
 * Implements the click handler so that both tab listeners call back into onItemClick with their
 * own index.
 */
public class AudioTypeTabBinding2 extends ItemContainerBinding2 implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Lists only the two views located by id, in slots 3 and 4 of the bindings array; slots 0
        // to 2 hold the root and the two tabs, as the constructor's casts show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tap_layout, 3);
        sViewsWithIds.put(R.id.content_container, 4);
    }

    /**
     * Bit 0x1 means the tab LiveData changed, 0x2 means the item was replaced, and 0x4 means a
     * full invalidation; executeBindings repaints on any of these (mask 0x7). Starting at -1, with
     * all bits set, keeps hasPendingBindings true until the first binding pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView leftTab;
    @NonNull
    private final android.widget.TextView rightTab;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public AudioTypeTabBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array: the root, the two tabs, and the two views from
        // sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AudioTypeTabBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, and slot 0 is the item's tab LiveData.
        // bindings[4] (content_container) and bindings[3] (tap_layout) go to the superclass in
        // that order.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.leftTab = (android.widget.TextView) bindings[1];
        this.leftTab.setTag(null);
        this.rightTab = (android.widget.TextView) bindings[2];
        this.rightTab.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);
        // Sets bit 0x4, so the first pass both paints the tabs and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 53 is the variable id for item, the same id passed to notifyPropertyChanged in setItem;
        // any other id is left unset and false is returned.
        if (53 == variableId) {
            setItem((MainTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable MainTabViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // Only marks the item as replaced; the views change later, in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTypeChanged((ObservableValue<MainTabViewModel.MainTab>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change reported for the LiveData, and returning true makes the
     * base class schedule a rebind; any other fieldId is ignored.
     */
    private boolean onTypeChanged(ObservableValue<MainTabViewModel.MainTab> Type, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        androidx.lifecycle.LiveData itemTab = null;
        MainTabViewModel.MainTab type = null;
        android.graphics.drawable.Drawable itemItemLeftTapBackground = null;
        int itemItemLeftTapBackgroundJavaLangObjectNull = 0;
        boolean itemTypeAudiobook = false;
        boolean itemTypeChannel = false;
        android.graphics.drawable.Drawable itemItemRightTapBackground = null;
        int itemItemRightTapBackgroundJavaLangObjectNull = 0;

        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives during
            // binding sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainTabViewModel item = this.item;
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.getTab()
                    itemTab = item.getTab();
                }
            // Called even when itemTab is null, so replacing or clearing the item stops observing
            // the old item's LiveData and watches the new one.
            updateLiveDataRegistration(0, itemTab);


                // With a null item or a null LiveData value, type stays null, both comparisons
                // below are false, and both tabs get the unselected drawable and the aL3 color.
                if (itemTab != null) {
                    // read item.getTab().getValue()
                    type = (MainTabViewModel.MainTab) itemTab.getValue();
                }


                // read type == MainTab.CHANNEL
                itemTypeChannel = (type) == (MainTabViewModel.MainTab.CHANNEL);
                // read type == MainTab.AUDIOBOOK
                itemTypeAudiobook = (type) == (MainTabViewModel.MainTab.AUDIOBOOK);
            if((dirtyFlags & 0x7L) != 0) {
                if(itemTypeChannel) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(itemTypeAudiobook) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
            }

                // read type == MainTab.CHANNEL ? @drawable/shape_audio_type_left_tab_item_selected : @drawable/shape_audio_type_left_tab_item
                itemItemLeftTapBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.leftTab.getContext(), itemTypeChannel ? R.drawable.shape_audio_type_left_tab_item_selected : R.drawable.shape_audio_type_left_tab_item);
                // read type == MainTab.CHANNEL ? @color/aL4 : @color/aL3
                itemItemLeftTapBackgroundJavaLangObjectNull = androidx.databinding.ViewDataBinding.getColorFromResource(this.leftTab, itemTypeChannel ? R.color.aL4 : R.color.aL3);
                // read type == MainTab.AUDIOBOOK ? @drawable/shape_audio_type_right_tab_item_selected : @drawable/shape_audio_type_right_tab_item
                itemItemRightTapBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.rightTab.getContext(), itemTypeAudiobook ? R.drawable.shape_audio_type_right_tab_item_selected : R.drawable.shape_audio_type_right_tab_item);
                // read type == MainTab.AUDIOBOOK ? @color/aL4 : @color/aL3
                itemItemRightTapBackgroundJavaLangObjectNull = androidx.databinding.ViewDataBinding.getColorFromResource(this.rightTab, itemTypeAudiobook ? R.color.aL4 : R.color.aL3);
        }
        // Example: type CHANNEL gives leftTab the selected left drawable with aL4 text and
        // rightTab the plain right drawable with aL3 text; AUDIOBOOK reverses this.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.leftTab, itemItemLeftTapBackground);
            this.leftTab.setTextColor(itemItemLeftTapBackgroundJavaLangObjectNull);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rightTab, itemItemRightTapBackground);
            this.rightTab.setTextColor(itemItemRightTapBackgroundJavaLangObjectNull);
        }
        // Listeners are attached only on a full invalidation (0x4). Item changes need no
        // reattachment because onItemClick reads this.item at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.leftTab.setOnClickListener(mCallback1);
            this.rightTab.setOnClickListener(mCallback2);
        }
    }
    // Listeners
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item == null
        boolean itemJavaLangObjectNull = false;
        // item
        MainTabViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNotNull = false;



        itemJavaLangObjectNull = (item) == (null);
        itemJavaLangObjectNotNull = !itemJavaLangObjectNull;
        // sourceId 1 selects CHANNEL and 2 selects AUDIOBOOK. A click while item is null, or any
        // other id, does nothing.
        switch(sourceId) {
            case 1: {
                // item != null
                if (itemJavaLangObjectNotNull) {
                    item.selectTab(MainTabViewModel.MainTab.CHANNEL);
                }
                break;
            }
            case 2: {
                // item != null
                if (itemJavaLangObjectNotNull) {
                    item.selectTab(MainTabViewModel.MainTab.AUDIOBOOK);
                }
                break;
            }
        }
    }
}
