/*
 * Binds a SearchChannelModel to a row of views: four texts, the visibility of one icon, and the
 * subscribed state of a subscribe button, which it observes through the model's LiveData. Setters
 * and LiveData callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * copies and clears those bits under the lock and updates only the views whose bits are set. Bit
 * 0x1 marks a change of the subscribed LiveData, 0x2 a new item and 0x4 a full invalidation, so
 * 0x4 alone refreshes every view.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import search.channel.SearchChannelModel;

public class ChannelItemBinding5 extends SearchChannelItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 7 through 12 of the bindings array, so mapBindings can place views
     * that have an id but no binding expression. Each slot must match the cast at that index in
     * the private constructor; for example, btn_subscribe_container goes to slot 11, which is
     * passed as the ConstraintLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.naver.naveraudio.R.id.sdv_thumbnail, 7);
        sViewsWithIds.put(com.naver.naveraudio.R.id.margin_negative, 8);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_new_channel, 9);
        sViewsWithIds.put(com.naver.naveraudio.R.id.home_channel_complete, 10);
        sViewsWithIds.put(com.naver.naveraudio.R.id.btn_subscribe_container, 11);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_dot_clip_info, 12);
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings for 13 slots, 0 to 12. Slots 7 to 12 come from sViewsWithIds, and the rest
     * are the views that carry binding expressions.
     */
    public ChannelItemBinding5(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ChannelItemBinding5(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 covers the single observed value, the subscribed LiveData,
        // which is registered as local field 0.
        super(bindingComponent, root, 1
                , (com.naver.naveraudio.ui.view.SubscribeButton) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.naver.naveraudio.ui.view.EndBadgeView) bindings[10]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.Space) bindings[8]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[12]
                , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[2]
                );
        // Clears the tags used while mapping. Only the views with binding expressions get this
        // step; the id-only views from sViewsWithIds keep their tags.
        this.subscribeButton.setTag(null);
        this.infoLayout.setTag(null);
        this.playIcon.setTag(null);
        this.channelName.setTag(null);
        this.descriptionText.setTag(null);
        this.subscriberCount.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, which also replaces the initial -1L. The value 0x4 passes both
        // the 0x7 and the 0x6 checks in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a change that has not yet reached the views.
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
        // Only the item variable id is accepted; any other id returns false, so the caller knows
        // this layout has no such variable.
        if (24 == variableId) {
            setItem((SearchChannelModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SearchChannelModel Item) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; executeBindings registers it to
        // item.getSubscribed().
        switch (localFieldId) {
            case 0 :
                return onSubscribedChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onSubscribedChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Item, int fieldId) {
        switch (fieldId) {
            // A LiveData change arrives with fieldId 0. Setting bit 0x1 and returning true tells
            // the base class that the binding is now dirty.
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
    protected void executeBindings() { long dirtyFlags = 0;
        // Copies and clears under the lock, so a change that lands while the views are being
        // updated sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // cache and initialize values
        java.lang.String itemChannelName = null;
        java.lang.Boolean itemSubscribedGetValue = null;
        boolean itemSubscribedJavaLangBooleanFalse = false;
        java.lang.String itemCpName = null;
        boolean itemHasNewVideo = false;
        java.lang.String itemApprovalDateText = null;
        java.lang.String itemSubscriberText = null;
        int itemHasNewVideoViewVISIBLEViewGONE = 0;
        SearchChannelModel item = mItem;
        androidx.lifecycle.LiveData<java.lang.Boolean> itemSubscribed = null;

        // Example: only the LiveData fired, so dirtyFlags is 0x1. Since 0x1 & 0x7 is nonzero, the
        // subscribed value is reread; since 0x1 & 0x6 is 0, the text getters are skipped and the
        // text views keep their values.
        if ((dirtyFlags & 0x7L) != 0) {
            // read item.subscribed
            itemSubscribed = null;
            // With a null item, all strings stay null and hasNewEpisodes stays false, so the text
            // views receive null and playIcon is set to GONE.
            if ((dirtyFlags & 0x6L) != 0) {
                // read item
                if(item != null) {
                    // read item.getCpName()
                    itemCpName = item.getCpName();
                    // read item.getChannelName()
                    itemChannelName = item.getChannelName();
                    // read item.getApprovalDateText()
                    itemApprovalDateText = item.getApprovalDateText();
                    // read item.getSubscriberText()
                    itemSubscriberText = item.getSubscriberText();
                    // read item.hasNewEpisodes()
                    itemHasNewVideo = item.hasNewEpisodes();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemHasNewVideo) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read item.hasNewEpisodes() ? View.VISIBLE : View.GONE
                itemHasNewVideoViewVISIBLEViewGONE = ((itemHasNewVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // The LiveData is fetched on every pass through the outer block, including a
            // LiveData-only pass, so the registration below always follows the current item.
            if (item != null) {
                // read item.getSubscribed()
                itemSubscribed = item.getSubscribed();
            }

        // Registers an observer on this LiveData as local field 0 and replaces any earlier one.
        // Passing null when there is no item drops the previous registration.
        updateLiveDataRegistration(0, itemSubscribed);


            // A null LiveData and a null value both end as false through safeUnbox, so the button
            // then shows the unsubscribed state.
            if (itemSubscribed != null) {
                // read item.subscribed.value
                itemSubscribedGetValue = itemSubscribed.getValue();
            }


            // read safeUnbox(item.subscribed.value)
            itemSubscribedJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(itemSubscribedGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.subscribeButton.setSubscribed(itemSubscribedJavaLangBooleanFalse);
        }
        // Runs only when the item was replaced or everything was invalidated. Each text view takes
        // one getter: channelName gets getCpName, titleText gets getChannelName, descriptionText
        // gets getSubscriberText, and subscriberCount gets getApprovalDateText.
        if ((dirtyFlags & 0x6L) != 0) {

            this.playIcon.setVisibility(itemHasNewVideoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, itemCpName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, itemSubscriberText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriberCount, itemApprovalDateText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemChannelName);
        }
    }
}
