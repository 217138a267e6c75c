/*
 * Binds a live broadcast detail row to a live channel view model. The item's channel LiveData
 * drives the title and cover image, its content LiveData drives the schedule, description, host
 * and status views, and a share listener goes on the action text. setItem and both LiveData
 * observers set bits in dirtyFlags under the object lock and request a rebind; executeBindings
 * then takes and clears those bits and refreshes only the views whose inputs changed. Taps on the
 * title and cover reach onItemClick through IndexedClickListener.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import live.LiveContent;
import live.viewmodel.LiveChannelViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.data.model.live.LiveStatus;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import org.joda.time.DateTime;

public class LiveDetailBinding extends ItemDetailBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * VIEW_IDS maps four view ids to binding slots 9 to 12 so mapBindings places those views
     * there; the remaining slots come from the layout itself.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.groupTitle, 9);
        VIEW_IDS.put(com.naver.naveraudio.R.id.title, 10);
        VIEW_IDS.put(R.id.line_live_detail, 11);
        VIEW_IDS.put(R.id.holder_live_detail_snack_bar, 12);
    }

    /**
     * Created once in the constructor and attached only on the one-time pass; they hold no item,
     * because onItemClick reads it when a click arrives.
     */
    @Nullable
    private final View.OnClickListener primaryClickListener;
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final ImageView statusIcon;
    @NonNull
    private final TextView liveStatusText;
    @NonNull
    private final TextView actionText;
    /**
     * Share click listener, created lazily on the first bind with a non-null item and then reused,
     * rebound to each new item through withViewModel.
     */
    private ClickListener clickHandler;
    // 0x1 live content, 0x2 channel, 0x4 item, 0x8 one-time bindings
    private long dirtyFlags = -1L;

    public LiveDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover binding indices 0 to 12, the highest being the snack bar holder at
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }

    private LiveDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 for the content LiveData and slot 1
        // for the channel LiveData, matching onFieldChange and the registrations in
        // executeBindings.
        super(bindingComponent, root, 2
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (FoldingTextView) bindings[7]
                , (RelativeLayout) bindings[9]
                , (FrameLayout) bindings[12]
                , (View) bindings[11]
                , (TextView) bindings[5]
                , (AudiSimpleDraweeView) bindings[1]
                , (TextView) bindings[10]
        );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.statusIcon = (ImageView) bindings[2];
        this.statusIcon.setTag(null);
        this.liveStatusText = (TextView) bindings[4];
        this.liveStatusText.setTag(null);
        this.actionText = (TextView) bindings[8];
        this.actionText.setTag(null);
        this.timeText.setTag(null);
        this.coverImage.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 are what onItemClick receives from the title and cover listeners
        // respectively.
        this.primaryClickListener = new IndexedClickListener(this, 2);
        this.secondaryClickListener = new IndexedClickListener(this, 1);
        // Replaces the -1 initial value with only the one-time bit and requests the first bind;
        // since every mask in executeBindings includes 0x8, that pass fills all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including one set by a LiveData change, means a bind is pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 24 is the one setItem reports through notifyPropertyChanged; any other id is
        // left unset and reported as false.
        if (24 == variableId) {
            setItem((LiveChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveInfoChanged((LiveData<LiveContent>) object, fieldId);
            case 1 :
                return onChannelChanged((LiveData<ChannelVO>) object, fieldId);
        }
        return false;
    }
    private boolean onChannelChanged(LiveData<ChannelVO> Channel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLiveInfoChanged(LiveData<LiveContent> LiveInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while views are being set
            // marks fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String liveInfoDataValueDescription = null;
        String liveInfoDataValueMcName = null;
        String formattedMcName = null;
        String formattedStartAt = null;
        String channelDataValueImageUrl = null;
        Drawable statusIconDrawable = null;
        ClickListener clickHandlerLiveChannelViewModelNotNull = null;
        String liveStatusString = null;
        int liveStatusTextColor = 0;
        DateTime liveInfoDataValueStartAt = null;
        Drawable liveStatusDotDrawable = null;
        LiveContent liveInfoDataValue = null;
        LiveData<LiveContent> liveInfoData = null;
        LiveData<ChannelVO> channelData = null;
        LiveChannelViewModel item = this.item;
        LiveStatus liveStatus = null;
        String channelDataValueChannelName = null;
        ChannelVO channelDataValue = null;


        // Each mask joins a source bit with the item bit 0x4 and the one-time bit 0x8: 0xe for the
        // channel, 0xc for the share listener, 0xd for the content. For example, a channel
        // emission sets only 0x2, so only the 0xe group recomputes, updating title and cover while
        // the status views stay as they were.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xeL) != 0) {
                    channelData = (item != null) ? item.getChannel() : null;
                    // Moves observer slot 1 to whatever channel LiveData the current item exposes,
                    // or to null without an item, so a LiveData from a previous item no longer
                    // triggers rebinds.
                    updateLiveDataRegistration(1, channelData);


                    if (channelData != null) {
                        channelDataValue = channelData.getValue();
                    }


                    if (channelDataValue != null) {
                        channelDataValueImageUrl = channelDataValue.getImageUrl();
                        channelDataValueChannelName = channelDataValue.getChannelName();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                boolean itemJavaLangObjectNull = false;

                itemJavaLangObjectNull = (item) != (null);
                // With no item the handler stays null, and the action text ends the pass with no
                // listener.
                if (itemJavaLangObjectNull) {
                    // reuse one share click listener bound to the current item
                    clickHandlerLiveChannelViewModelNotNull = ((clickHandler == null) ? (clickHandler = (new ClickListener())) : clickHandler).withViewModel(item);
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    liveInfoData = (item != null) ? item.getContent() : null;
                    updateLiveDataRegistration(0, liveInfoData);


                    if (liveInfoData != null) {
                        liveInfoDataValue = liveInfoData.getValue();
                    }


                    if (liveInfoDataValue != null) {
                        liveInfoDataValueMcName = liveInfoDataValue.getCast();
                        liveInfoDataValueDescription = liveInfoDataValue.getDescription();
                        liveInfoDataValueStartAt = liveInfoDataValue.getReservedStartTime();
                        liveStatus = liveInfoDataValue.getStatus();
                    }



                    // Formatting is done by the view model; without an item the subtitle and time
                    // texts are cleared with null.
                    if (item != null) {
                        formattedMcName = item.formatMcName(liveInfoDataValueMcName);
                        formattedStartAt = item.formatDate(liveInfoDataValueStartAt);
                    }

                // A null status, as when no content is loaded, counts as not started. STARTED
                // selects the live-ing icon, string, aL13 color and elapsed dot; any other status
                // selects the waiting icon, string and aL3 color with no dot.
                boolean liveStarted = ViewDataBinding.safeUnbox(liveStatus == LiveStatus.STARTED);
                if ((dirtyFlags & 0xdL) != 0) {

                    if (liveStarted) {
                            dirtyFlags |= 0xaa0L;
                    }
                    else {
                            dirtyFlags |= 0x550L;
                    }
                }

                    statusIconDrawable = AppCompatResources.getDrawable(this.statusIcon.getContext(), liveStarted
                            ? R.drawable.ic_live_ing_28_x_14
                            : R.drawable.ic_live_wait_28_x_14);
                    liveStatusString = liveStatusText.getResources().getString(liveStarted ? R.string.live_ing : R.string.live_wait);
                    liveStatusTextColor = liveStarted ? getColorFromResource(liveStatusText, R.color.aL13) : getColorFromResource(liveStatusText, R.color.aL3);
                    if (liveStarted) {
                        // Left null when not started, so setDrawableStart removes a dot left from
                        // an earlier bind.
                        liveStatusDotDrawable = AppCompatResources.getDrawable(this.liveStatusText.getContext(), R.drawable.shape_live_elapsed_dot);
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // These listeners are fixed for the life of the binding, so they are attached only on
            // the one-time pass.
            this.titleText.setOnClickListener(primaryClickListener);
            this.coverImage.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, channelDataValueChannelName);
            // The channel name goes to the title, and the channel image, requested at the A_200
            // size, goes to the cover.
            ImageBindings.setImageSrc(this.coverImage, channelDataValueImageUrl, ImageSizeSpec.A_200);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Cross mapping: the formatted start time goes to subtitleText and the formatted host
            // name to timeText.
            TextViewBindingAdapter.setText(this.subtitleText, formattedStartAt);
            TextViewBindingAdapter.setText(this.descriptionText, liveInfoDataValueDescription);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
            TextViewBindingAdapter.setDrawableStart(this.liveStatusText, liveStatusDotDrawable);
            TextViewBindingAdapter.setText(this.liveStatusText, liveStatusString);
            this.liveStatusText.setTextColor(liveStatusTextColor);
            TextViewBindingAdapter.setText(this.timeText, formattedMcName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.actionText.setOnClickListener(clickHandlerLiveChannelViewModelNotNull);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        LiveChannelViewModel item = this.item;
        // item.postLiveNo() for source 2
        boolean callingViewModelIsItemNotNull = false;
        boolean itemJavaLangObjectNull = false;
        // item.postLiveNo() for source 1
        boolean callingViewModelIsItemNotNull1 = false;



        // Both sources, 2 from the title and 1 from the cover, end in the same postLiveNo call,
        // made after the switch and only when an item is set.
        switch(sourceId) {
            case 2: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    callingViewModelIsItemNotNull = true;
                }
                break;
            }
            case 1: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    callingViewModelIsItemNotNull1 = true;
                }
            }
        }
        if (callingViewModelIsItemNotNull) {
            item.postLiveNo();
        }
        if (callingViewModelIsItemNotNull1) {
            item.postLiveNo();
        }
    }
    @Override
    public void setItem(@Nullable LiveChannelViewModel Item) {
        // Marking only the item bit 0x4 is enough because every data mask includes it, so the next
        // pass re-reads the channel, the content and the share listener.
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Share click adapter kept as one instance per binding; withViewModel returns null for a null
     * model, so the caller sets no listener, and otherwise returns itself with the model swapped
     * in.
     */
    public static class ClickListener implements View.OnClickListener {
        private LiveChannelViewModel viewModel;
        public ClickListener withViewModel(LiveChannelViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.viewModel.onShareClick(arg0) ;
        }
    }
}
