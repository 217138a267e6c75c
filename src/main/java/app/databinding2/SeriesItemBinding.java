/*
 * Binds a series header item to a series-end view model. The item's series detail, channel and
 * approval-date LiveData each feed a group of views, and three indexed click listeners route taps
 * to onItemClick. setItem and the three LiveData observers OR bits into dirtyFlags under the lock
 * and request a rebind; executeBindings takes and clears the bits, re-registers observers for the
 * current item and updates only the groups whose bits are set. Static styling and listeners are
 * applied once, on the pass triggered by invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;
import app.ui.listeners.IndexedClickListener;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.FoldingTextView;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.network.api.response.SeriesDetailResponse;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import series.end.SeriesEndViewModel;

public class SeriesItemBinding extends ContentItemBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Five views, from the thumbnail overlay to the barrier, reach binding slots 10 to 14 by id;
     * the other slots come from the layout itself.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.thumbnail_back_overlay, 10);
        VIEW_IDS.put(R.id.v_header_thumbnail_line, 11);
        VIEW_IDS.put(R.id.iv_play_all, 12);
        VIEW_IDS.put(R.id.tv_play_all, 13);
        VIEW_IDS.put(R.id.barrier, 14);
    }

    /**
     * The three listeners carry source ids 3, 1 and 2 respectively; none holds the item, which
     * onItemClick reads when the click arrives.
     */
    @Nullable
    private final View.OnClickListener thumbnailClickListener;
    @Nullable
    private final View.OnClickListener playAllClickListener;
    @Nullable
    private final View.OnClickListener overlayClickListener;
    // 0x1 series detail, 0x2 channel, 0x4 approval date text, 0x8 item, 0x10 one-time bindings
    private long dirtyFlags = -1L;

    public SeriesItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }

    private SeriesItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are observed: slot 0 for the series detail, slot 1 for the channel
        // and slot 2 for the approval date text, matching onFieldChange.
        super(bindingComponent, root, 3
                , (Barrier) bindings[14]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[6]
                , (AudiSimpleDraweeView) bindings[2]
                , (AudiSimpleDraweeView) bindings[1]
                , (ImageView) bindings[12]
                , (AudiSimpleDraweeView) bindings[3]
                , (View) bindings[10]
                , (FoldingTextView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[13]
                , (View) bindings[11]
        );
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        this.thumbImage.setTag(null);
        this.coverImageLarge.setTag(null);
        this.coverImageSmall.setTag(null);
        this.avatarImage.setTag(null);
        this.lyricsText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        this.thumbnailClickListener = new IndexedClickListener(this, 3);
        this.playAllClickListener = new IndexedClickListener(this, 1);
        this.overlayClickListener = new IndexedClickListener(this, 2);
        // The first pass runs with only the one-time bit 0x10, which every mask in executeBindings
        // contains, so every view group is filled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24, the id setItem notifies with, is accepted; anything else returns
        // false.
        if (24 == variableId) {
            setItem((SeriesEndViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration, and each handler
        // sets its bit only for field id 0.
        switch (localFieldId) {
            case 0 :
                return onSeriesChanged((MutableLiveData<SeriesDetailResponse>) object, fieldId);
            case 1 :
                return onChannelChanged((MutableLiveData<ChannelVO>) object, fieldId);
            case 2 :
                return onTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChannelChanged(MutableLiveData<ChannelVO> ChannelData, int fieldId) {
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
    private boolean onTextChanged(MutableLiveData<String> TextData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSeriesChanged(MutableLiveData<SeriesDetailResponse> SeriesData, int fieldId) {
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
            // Taking and clearing the flags in one locked step means a LiveData change during the
            // pass sets bits for the following pass rather than being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String seriesDetailDescription = null;
        String seriesDetailSeriesName = null;
        String approvalDateText = null;
        SeriesEndViewModel item = this.item;
        String imageUrlAsString = null;
        String scaledImageUrl = null;
        String channelDataChannelName = null;
        LiveData<String> approvalTextText = null;
        SeriesDetailResponse seriesDetailResponse = null;
        LiveData<ChannelVO> channelData = null;
        LiveData<SeriesDetailResponse> seriesData = null;
        ChannelVO channelDataValue = null;

        // Each data mask joins one source bit with the item bit 0x8 and the one-time bit 0x10:
        // 0x19 for the series, 0x1a for the channel, 0x1c for the approval text. For example,
        // after setItem only 0x8 is set, so all three groups re-read their LiveData but the
        // one-time block at 0x10 is skipped.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    seriesData = (item != null) ? item.getSeriesDetailData() : null;
                    // Re-points observer slot 0 at the current item's series LiveData, or at null
                    // when there is no item, so only the current item's data triggers rebinds.
                    updateLiveDataRegistration(0, seriesData);


                    if (seriesData != null) {
                        seriesDetailResponse = seriesData.getValue();
                    }


                    if (seriesDetailResponse != null) {
                        seriesDetailDescription = seriesDetailResponse.getDescription();
                        imageUrlAsString = seriesDetailResponse.getImageUrl();
                        seriesDetailSeriesName = seriesDetailResponse.getSeriesName();
                    }

                    // The small cover uses a URL rewritten for the A_200 scale, while the large
                    // cover below keeps the raw URL and passes A_200 to the image binder instead.
                    scaledImageUrl = PhotoInfraUrls.withScaleType(ImageSizeSpec.A_200, imageUrlAsString);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    channelData = (item != null) ? item.getChannelData() : null;
                    // Slot 1 follows the channel LiveData the same way; only the channel name is
                    // read from it.
                    updateLiveDataRegistration(1, channelData);


                    if (channelData != null) {
                        channelDataValue = channelData.getValue();
                    }


                    if (channelDataValue != null) {
                        channelDataChannelName = channelDataValue.getChannelName();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // Slot 2 carries a LiveData of already formatted text, shown as is in
                    // timeText.
                    approvalTextText = (item != null) ? item.getApprovalDateText() : null;
                    updateLiveDataRegistration(2, approvalTextText);


                    if (approvalTextText != null) {
                        approvalDateText = approvalTextText.getValue();
                    }
            }
        }
        // One-time block: the listeners never change and the avatar background depends only on
        // resources, so they are set once per invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.contentLayout.setOnClickListener(thumbnailClickListener);
            this.thumbImage.setOnClickListener(overlayClickListener);
            // Fills the avatar background with the aDimBg color and passes two dimension resources
            // as corner radii, with 0f in the remaining two positions.
            ViewBindingAdaptersKt.setCustomDrawableBackground(this.avatarImage, ViewDataBinding.getColorFromResource(this.avatarImage, R.color.aDimBg), this.avatarImage.getResources().getDimension(R.dimen.series_item_badge_corner_radius_top_start), 0f, this.avatarImage.getResources().getDimension(R.dimen.series_item_badge_corner_radius_bottom_end), 0f);
            // titleText gets the listener with source id 1, so a tap on it calls playAll.
            this.titleText.setOnClickListener(playAllClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            ImageBindings.setImageSrc(this.coverImageLarge, imageUrlAsString, ImageSizeSpec.A_200);
            ImageBindings.setBlurImageSrc(this.coverImageSmall, scaledImageUrl);
            // The description goes to lyricsText and the series name to subtitleText; without a
            // response both are cleared with null.
            TextViewBindingAdapter.setText(this.lyricsText, seriesDetailDescription);
            TextViewBindingAdapter.setText(this.subtitleText, seriesDetailSeriesName);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The channel name is shown in titleText, the same view that starts play-all on tap.
            TextViewBindingAdapter.setText(this.titleText, channelDataChannelName);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.timeText, approvalDateText);
        }
    }

    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Read at click time, so with no item set, every source is ignored.
        SeriesEndViewModel item = this.item;
        boolean itemJavaLangObjectNull = false;
        // item.playAll() for source 1
        boolean callingViewModelIsItemNotNull = false;
        // item.playAll() for source 2
        boolean callingViewModelIsItemNotNull1 = false;
        // item.emitChannelNo() for source 3
        boolean callingViewModelIsItemNotNull2 = false;



        // Source 3, the content layout, emits the channel number; sources 1 and 2, the title and
        // thumbnail, both call playAll. Each call is made after the switch and only when an item
        // is set.
        switch(sourceId) {
            case 3: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    callingViewModelIsItemNotNull2 = true;
                }
                break;
            }
            case 1: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    callingViewModelIsItemNotNull = true;
                }
                break;
            }
            case 2: {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    callingViewModelIsItemNotNull1 = true;
                }
            }
        }
        if (callingViewModelIsItemNotNull2) {
            item.emitChannelNo();
        }
        if (callingViewModelIsItemNotNull) {
            item.playAll();
        }
        if (callingViewModelIsItemNotNull1) {
            item.playAll();
        }
    }
    @Override
    public void setItem(@Nullable SeriesEndViewModel Item) {
        // Setting only the item bit 0x8 suffices because all three data masks include it; the
        // one-time block is not repeated.
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
}
